// Replacement for RxPermissions (com.tbruyelle.rxpermissions, its RxJava 1 line with the static
// getInstance), which is not served here. Written from the app's calls:
// getInstance(activity).request(permissions...) gives an Observable of one Boolean, true when all
// the permissions are granted. Already granted: true at once. Otherwise the host is asked
// (through a small headless fragment on the caller's FragmentActivity, so that the answer comes
// back to it) and the permissions are checked again after the answer.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    /** Request code of the permission question. */
    public static final int REQUEST_CODE = 0x5250;

    private final Activity activity;

    private RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions(activity);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private void report(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (allGranted(permissions)) {
                    report(subscriber, true);
                } else {
                    askThroughFragment((FragmentActivity) activity, permissions, subscriber);
                }
            }
        });
    }

    private void askThroughFragment(FragmentActivity host, final String[] permissions,
                                    final Subscriber<? super Boolean> subscriber) {
        final PermissionFragment fragment = new PermissionFragment();
        fragment.answer = new Runnable() {
            @Override
            public void run() {
                report(subscriber, allGranted(permissions));
            }
        };
        host.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /** Headless fragment that receives the answer to the permission question, then leaves. */
    public static class PermissionFragment extends Fragment {
        static final String TAG = "RxPermissions";
        Runnable answer;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Runnable pending = answer;
            answer = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (pending != null) {
                pending.run();
            }
        }
    }
}
