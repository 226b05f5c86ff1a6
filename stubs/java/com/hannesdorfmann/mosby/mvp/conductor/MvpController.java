// Replacement for Mosby's Conductor plugin (com.hannesdorfmann.mosby mvp-conductor), which is not
// served here. Written from the app's controllers: a Conductor 2 Controller that creates its
// presenter (createPresenter) before its first view is made, attaches itself as the presenter's
// view when attached and detaches on detach and on destroy. Built on the served Mosby 2
// MvpView/MvpPresenter.
package com.hannesdorfmann.mosby.mvp.conductor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class MvpController<V extends MvpView, P extends MvpPresenter<V>> extends Controller
        implements MvpView {

    protected P presenter;

    public MvpController() {
        this(null);
    }

    public MvpController(Bundle args) {
        super(args);
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void preCreateView(@NonNull Controller controller) {
                ensurePresenter();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void preAttach(@NonNull Controller controller, @NonNull View view) {
                ensurePresenter();
                presenter.attachView((V) MvpController.this);
            }

            @Override
            public void postDetach(@NonNull Controller controller, @NonNull View view) {
                if (presenter != null) {
                    presenter.detachView(true);
                }
            }

            @Override
            public void postDestroy(@NonNull Controller controller) {
                if (presenter != null) {
                    presenter.detachView(false);
                }
            }
        });
    }

    private void ensurePresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter == null) {
                throw new NullPointerException("createPresenter() returned null in " + getClass().getName());
            }
        }
    }

    @NonNull
    public abstract P createPresenter();
}
