/*
 * Base activity that wires up a toolbar, a message handler, a reusable toast and
 * runtime-permission requests for its subclasses. Subclasses must implement handlerMessage, which
 * receives every message posted to mHandler. They may override notifyPermission, the single
 * callback that reports permission outcomes from requestPermission, requestReadStoragePermission
 * and onRequestPermissionsResult. The toolbar methods share mToolbar and mTitle, so a toolbar is
 * set first, then the optional title view, then toolbars(...) configures it.
 */
package com.cyrorel.zlibs.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorel.zlibs.R;

/**
 * 带toolbar、Handler和权限申请的Activity基类
 */
public abstract class BaseDataBindingActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by every subclass. Each onCreate overwrites it with the
     * newest activity's local class name, and it stays null until the first onCreate.
     */
    protected static String TAG = null;
    protected Context mContext;
    protected Toast mToast;
    protected BaseHandler mHandler;
    protected TextView mTitle;
    protected Toolbar mToolbar;
    /** 读取sdcard的权限 */
    protected static final int REQUEST_CODE_READ_PERMISSION	   = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getLocalClassName();
        mContext = this;
        // The handler is created on the thread running onCreate and forwards each message to
        // handlerMessage.
        if(mHandler == null) mHandler = new BaseHandler();
    }

    /**
     * 设置toolbar
     */
    protected void toolbars(int resId, int iconRes, String titleStr, View.OnClickListener listener) {
        setToolbar(resId);
        toolbars(titleStr, iconRes, listener);
    }

    protected void toolbars(Toolbar toolbar, int iconRes, String titleStr, View.OnClickListener listener) {
        setToolbar(toolbar);
        toolbars(titleStr, iconRes, listener);
    }

    protected void setToolbarAndTitle(int toolBarResId, int titleId) {
        setToolbar(toolBarResId);
        setToolBarTitle(titleId);
    }

    public void setToolBarTitle(int titleId) {
        // mToolbar must already be set, as setToolbarAndTitle does by calling setToolbar first.
        // The title view is looked up inside the toolbar, not the whole layout.
        this.mTitle = mToolbar.findViewById(titleId);
    }

    protected void toolbars(String titleStr) {
        toolbars(titleStr, null);
    }

    public void setToolbar(int resId) {
        mToolbar = findViewById(resId);
    }

    public void setToolbar(Toolbar toolbar) {
        this.mToolbar = toolbar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected void toolbars(String titleStr, View.OnClickListener listener) {
        toolbars(titleStr, -1, listener);
    }

    /**
     * Uses the toolbar set earlier, else looks up R.id.toolbar, and returns quietly if neither
     * exists. The navigation icon is set only when iconRes > 0, so the -1 passed by the
     * two-argument overload keeps the current icon. With no listener, the navigation button
     * finishes the activity.
     */
    protected void toolbars(String titleStr, int iconRes, View.OnClickListener listener) {
        try {
            mToolbar = getToolbar();
            if (mToolbar == null) mToolbar = (Toolbar) findViewById(R.id.toolbar);
        } catch (Exception e) {
            Log.e(TAG, "没有设置toolbar");
        }
        if (mToolbar == null) return;
        if (iconRes > 0) mToolbar.setNavigationIcon(iconRes);
        mToolbar.setTitle("");
        // The toolbar's own title is blanked, so text appears only through mTitle. If
        // setToolBarTitle was never called, titleStr is dropped.
        if (titleStr != null && mTitle != null) mTitle.setText(titleStr);
        setSupportActionBar(mToolbar);
        if (listener == null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            mToolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * 消息提示
     *
     * @param message 提示内容
     */
    protected void showMessage(String message) {
        // A single Toast is reused, so rapid calls replace its text instead of queuing new toasts.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending message and callback, so handlerMessage is not
        // reached after destruction.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    public class BaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handlerMessage(msg);
        }
    }

    /**
     * Handler的handleMessage回调函数
     *
     * @param msg 收到的消息
     */
    protected abstract void handlerMessage(Message msg);

    /**
     * Build.VERSION.SDK_INT >= 23 ?
     * checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED
     * : PermissionChecker.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
     */
    protected boolean verifyGrantPermission(String perm) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED
                : PermissionChecker.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限，低于23时直接回调已授权
     */
    protected void requestPermission(String[] perms, int requestCode) {
        if (null == perms) return;
        // Below API 23, permissions are granted at install, so success is reported at once without
        // showing a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, perms, requestCode);
        } else {
            notifyPermission(requestCode, true);
        }
    }

    /**
     * 除了 onRequestPermissionsResult 回调本接口
     *
     * @param requestCode 请求码
     * @param granted 是否已授权
     */
    protected void notifyPermission(int requestCode, boolean granted) {

    }

    /**
     * 手动为本页申请读取文件权限
     */
    protected void requestReadStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        for (String perm : perms) {
            // Stops at the first missing permission. If READ is granted but WRITE is not, granted
            // ends false and both are requested together.
            if (false == (granted = verifyGrantPermission(perm))) break;
        }
        // When both are already held, the caller is still notified, so it can rely on one callback
        // path.
        if (false == granted) requestPermission(perms, REQUEST_CODE_READ_PERMISSION);
        else notifyPermission(REQUEST_CODE_READ_PERMISSION, true);
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @param grantResults Permission grant status array.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as not granted.
        if (grantResults.length < 1) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to notifyPermission, granting only when every entry is
        // PERMISSION_GRANTED.
        if (verifyPermissions(grantResults)) notifyPermission(requestCode, true);
        else notifyPermission(requestCode, false);
    }

    /**
     * 收到广播通知
     *
     * @param context 上下文
     * @param intent 广播内容
     */
    protected void onBroadCastReceiver(Context context, Intent intent) {

    }

}
