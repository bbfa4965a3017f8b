// Stand-in for blankj AndroidUtilCode PermissionUtils: checks runtime permissions and requests the missing ones through ActivityCompat from a small transparent activity, then calls back granted or denied from the real grant state.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    /** The request that the PermissionActivity is working on. */
    private static PermissionUtils sPending;

    private final String[] permissions;
    private SimpleCallback callback;

    private PermissionUtils(final String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    /** True when every given permission is granted. */
    public static boolean isGranted(final String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppHolder.get(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(final String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(final SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Asks for the permissions not yet granted; the callback hears the outcome. */
    public void request() {
        if (isGranted(permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 permissions are fixed at install time and cannot be asked for.
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        sPending = this;
        Intent intent = new Intent(AppHolder.get(), PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHolder.get().startActivity(intent);
    }

    private void report() {
        if (callback == null) {
            return;
        }
        if (isGranted(permissions)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /** Shows the system permission prompt for the pending request and reports its outcome. */
    public static class PermissionActivity extends Activity {

        private static final int REQUEST_CODE = 0x1E5;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (sPending == null) {
                finish();
                return;
            }
            if (savedInstanceState == null) {
                ActivityCompat.requestPermissions(this, sPending.permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionUtils request = sPending;
            sPending = null;
            finish();
            if (request != null) {
                request.report();
            }
        }
    }
}
