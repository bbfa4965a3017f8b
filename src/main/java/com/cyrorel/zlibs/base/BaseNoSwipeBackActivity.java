/*
 * Abstract activity base that inflates a subclass-supplied layout on creation and then runs view,
 * data and listener setup in that order. Messages sent to its handler are forwarded to the
 * subclass's handlerMessage, and pending ones are dropped on destroy. Toolbar helpers take a
 * toolbar given directly, found by id, or else R.id.toolbar, install it as the support action bar
 * and wire its navigation click, which defaults to finish(). Permission helpers check and request
 * permissions and report results through the notifyPermission hook as a request code plus a
 * granted flag.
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

public abstract class BaseNoSwipeBackActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Static, so one value is shared by every subclass; it holds the local class name of whichever
     * activity ran onCreate last.
     */
    protected static String TAG;
    public Context mContext;
    protected BaseHandler mHandler;
    protected Toast mToast;

    protected Toolbar mToolbar;

    protected final static int REQUEST_CODE_READ_PERMISSION =2000;

    protected TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getLocalClassName();
        mContext = this;
        // The handler exists before init() runs, so subclasses can post to it from initView or
        // initData.
        if (mHandler == null) mHandler = new BaseHandler();

        // The layout must be set before init(), because initView typically looks up views that
        // only exist after setContentView.
        int layoutId = setLayoutId();
        setContentView(layoutId);

        init();
    }

    private void initBroadCast() {
    }

    protected abstract int setLayoutId();

    /*** 初始化控件 */
    protected abstract void initView();

    /*** 初始化数据 */
    protected abstract void initData();

    /*** 设置监听器 */
    protected abstract void initSetListener();

    protected void toolbars(int toolbarId, int backButtonResId, String titleText, View.OnClickListener onClickListener){
        setToolbar(toolbarId);
        toolbars(titleText, backButtonResId, onClickListener);
    }

    protected void toolbars(Toolbar toolbar, int backButtonResId, String titleText, View.OnClickListener onClickListener){
        setToolbar(toolbar);
        toolbars(titleText, backButtonResId, onClickListener);
    }

    protected void setToolbarAndTitle(int toolbarId, int textViewId) {
        setToolbar(toolbarId);
        setToolBarTitle(textViewId);
    }

    /**
     * mToolbar must already be set, since the title view is searched inside the toolbar rather
     * than the whole layout.
     */
    public void setToolBarTitle(int textViewId){
        mTitle = mToolbar.findViewById(textViewId);
    }

    protected void toolbars(String titleText){
        toolbars(titleText,null);
    }

    public void setToolbar(int toolbarId){
        mToolbar = findViewById(toolbarId);
    }

    public void setToolbar(Toolbar toolbar){
        mToolbar = toolbar;
    }

    public Toolbar getToolbar(){
        return mToolbar;
    }

    protected void toolbars(String titleText,View.OnClickListener onClickListener){
        // Passing -1 keeps the current navigation icon, because only positive resource ids are
        // applied below.
        toolbars(titleText,-1,onClickListener);
    }

    protected void toolbars(String titleText, int backButtonResId, View.OnClickListener onClickListener){
        try {
            // A toolbar set earlier through setToolbar wins; otherwise the default R.id.toolbar in
            // the current layout is used, and without either the method returns doing nothing.
            mToolbar = getToolbar();
            if (mToolbar == null) {
                mToolbar = (Toolbar) findViewById(R.id.toolbar);
            }
        }catch (Exception e){
            Log.e(TAG,"没有设置toolbar");
        }

        if (mToolbar == null) {
            return;
        }
        if (backButtonResId > 0){
            mToolbar.setNavigationIcon(backButtonResId);
        }
        // The built-in title is blanked, so text only appears when a title view was registered
        // through setToolBarTitle.
        mToolbar.setTitle("");
        if (titleText != null && mTitle != null){
            mTitle.setText(titleText);
        }

        setSupportActionBar(mToolbar);
        // With no listener given, tapping the navigation icon simply finishes this activity.
        if (onClickListener == null){
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            mToolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    protected void init(){
        initView();
        initData();
        initSetListener();
    }

    protected void onBroadCastReceiver(Context context, Intent intent) {
    }

    /*** 开始处理消息 * @param msg */
    protected abstract void handlerMessage(Message msg);

    /*** 消息机制 */
    public class BaseHandler extends Handler {
        @Override
        public void handleMessage( Message msg) {
            // Every message is passed to the subclass; the handler holds no logic of its own.
            handlerMessage(msg);
        }
    }

    public void showMessage(String message) {

        // One Toast is reused, so rapid calls replace the visible text instead of queueing several
        // toasts.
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
        if (mHandler != null) {
            // A null token removes all pending callbacks and messages, so handlerMessage is not
            // called after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void requestPermission(String[] permissions,int requestCode){
        if (permissions == null){
            return;
        }
        // Below API 23 permissions are granted at install time, so success is reported at once
        // without a dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ActivityCompat.requestPermissions(this,permissions, requestCode);
        }else {  //如果API 小于23
            notifyPermission(requestCode,true);
        }

    }

    protected void requestReadStoragePermission(){

        String permissions[] = { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The loop stops at the first permission not yet granted; if any is missing both are
        // requested together, otherwise success is reported directly with
        // REQUEST_CODE_READ_PERMISSION.
        boolean suc = true;
        for (String p : permissions) {
            suc = verifyGrantPermission(p);
            if (!suc) {
                break;
            }
        }

        if (!suc){
            requestPermission(permissions, REQUEST_CODE_READ_PERMISSION);
        }else {
            notifyPermission(REQUEST_CODE_READ_PERMISSION, true);
        }

    }

    //大于等于Android M，单独验证某一个权限 判断语法
    protected boolean verifyGrantPermission(String permission) {
        boolean rs = false;

        // On M and later the activity's own check is used; older versions go through
        // PermissionChecker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED){
                rs = true;
            }
        } else {
            int status = PermissionChecker.checkSelfPermission(this, permission);
            if (status == PermissionChecker.PERMISSION_GRANTED) {
                rs = true;
            }
        }
        return rs;
    }

    /**
     * Empty hook for subclasses; result is true only when every requested permission was granted
     * or the check was skipped.
     */
    protected void notifyPermission(int permissionCode, boolean result){

    }

    /**
     * 验证是否获取权限
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            // An empty result array counts as not granted.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // For example, grantResults of {GRANTED, DENIED} makes verifyPermissions return false, so
        // the subclass gets notifyPermission(requestCode, false).
        if (verifyPermissions(grantResults)){ //用户接受了权限
            notifyPermission(requestCode,true);
        } else {
            notifyPermission(requestCode,false);
        }

    }
}
