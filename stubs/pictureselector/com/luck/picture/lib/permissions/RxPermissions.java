// Stand-in for the RxPermissions bundled with PictureSelector 2.x: checks runtime permissions and requests them for an activity (through a headless fragment), emitting true when all are granted.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * This stub offers only isGranted and request. The library's RxPermissions also has requestEach,
 * ensure, ensureEach and isRevoked.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Below Android M this reports whatever checkSelfPermission answers, whereas the library's
     * isGranted returns true there outright.
     */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On subscription asks for the permissions not yet granted, then emits once: true when every
     * one of them is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    emitter.onNext(allGranted(permissions));
                    emitter.onComplete();
                    return;
                }
                requestFragment().request(permissions, new Runnable() {
                    @Override
                    public void run() {
                        emitter.onNext(allGranted(permissions));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** A fragment without a view that receives the permission results for its activity. */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<Runnable> pending = new SparseArray<>();
        private int nextCode = 1;

        public PermissionsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(String[] permissions, Runnable done) {
            int code = nextCode;
            nextCode = nextCode % 255 + 1;
            pending.put(code, done);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Runnable done = pending.get(requestCode);
            pending.remove(requestCode);
            if (done != null) {
                done.run();
            }
        }
    }
}
