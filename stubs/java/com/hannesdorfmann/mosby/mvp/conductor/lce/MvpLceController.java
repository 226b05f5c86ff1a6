// Replacement for Mosby's Conductor plugin class MvpLceController (com.hannesdorfmann.mosby
// mvp-conductor), which is not served here. Written from the app's LCE controllers: after the
// controller's view is created it finds the views with the ids loadingView, contentView and
// errorView, and switches between them in showLoading / showContent / showError (the text shown
// for an error comes from getErrorMessage). A tap on the error view loads again.
package com.hannesdorfmann.mosby.mvp.conductor.lce;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.conductor.MvpController;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public abstract class MvpLceController<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpController<V, P> implements MvpLceView<M> {

    protected View loadingView;
    protected CV contentView;
    protected View errorView;

    public MvpLceController() {
        this(null);
    }

    public MvpLceController(Bundle args) {
        super(args);
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void postCreateView(@NonNull Controller controller, @NonNull View view) {
                findLceViews(view);
            }

            @Override
            public void postDestroyView(@NonNull Controller controller) {
                loadingView = null;
                contentView = null;
                errorView = null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void findLceViews(View root) {
        Resources res = root.getResources();
        loadingView = findByIdName(root, "loadingView", res);
        contentView = (CV) findByIdName(root, "contentView", res);
        errorView = findByIdName(root, "errorView", res);
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false);
                }
            });
        }
    }

    /** Depth-first search for the first view whose id's resource name is {@code name}. */
    private static View findByIdName(View view, String name, Resources res) {
        int id = view.getId();
        // Resource ids carry a package byte; ids made in code (generateViewId) have none.
        if (id != View.NO_ID && (id >>> 24) != 0) {
            try {
                if (name.equals(res.getResourceEntryName(id))) {
                    return view;
                }
            } catch (Resources.NotFoundException ignored) {
                // not a resource id
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByIdName(group.getChildAt(i), name, res);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // A pull to refresh keeps the content on screen; the refresh layout shows its own spinner.
        if (!pullToRefresh) {
            setVisible(loadingView, true);
            setVisible(contentView, false);
            setVisible(errorView, false);
        }
    }

    @Override
    public void showContent() {
        setVisible(loadingView, false);
        setVisible(errorView, false);
        setVisible(contentView, true);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        String message = getErrorMessage(e, pullToRefresh);
        setVisible(loadingView, false);
        if (pullToRefresh) {
            // The content stays; the error is only told.
            if (getActivity() != null && message != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (errorView instanceof TextView) {
                ((TextView) errorView).setText(message);
            }
            setVisible(contentView, false);
            setVisible(errorView, true);
        }
    }

    /** The text shown for an error. */
    protected abstract String getErrorMessage(Throwable e, boolean pullToRefresh);
}
