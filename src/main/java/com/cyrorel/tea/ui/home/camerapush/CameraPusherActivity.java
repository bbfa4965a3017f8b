/*
 * Runs the broadcaster side of a live course. It reads the push URL, room and host details from
 * the launching intent and asks for any missing camera, microphone, storage and phone-state
 * permissions. It then either starts pushing at once (when isPlaying is set) or shows a
 * three-second countdown, and the end of the countdown asks the presenter to start the session.
 * The presenter answers through startPusherSuccess, which starts the RTMP push, and
 * endPusherSuccess, which stops it and opens the end screen, while a handler polls the course
 * detail every five seconds to refresh the online count and group id. Push events, lifecycle
 * callbacks and a phone-call listener pause, resume or stop the one TXLivePusher, and mIsPushing
 * records whether a push is active.
 */
package com.cyrorel.tea.ui.home.camerapush;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.cyrorel.tea.BaseApplication;
import com.cyrorel.tea.BaseInjectActivity;
import com.cyrorel.tea.R;
import com.cyrorel.tea.bean.CourseDetailData;
import com.cyrorel.tea.mvp.TXPlayerContract;
import com.cyrorel.tea.mvp.TXPlayerPresenter;
import com.cyrorel.tea.mvp.User;
import com.cyrorel.tea.ui.home.TXCloudPlayerStartEndActivity;
import com.cyrorel.tea.utils.GlideUtils;
import com.cyrorel.tea.utils.mLoginStatus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the countdown's RxJava subscriber itself, so onSubscribe, onNext, onError and onComplete
 * below receive the ticks from startCountDown. It is also the push listener that startRTMPPush
 * hands to TXLivePusher.
 */
public class CameraPusherActivity extends BaseInjectActivity<TXPlayerPresenter> implements TXPlayerContract.View, ITXLivePushListener, View.OnClickListener, Observer<Long> {

    private static final String TAG = "CameraPusherActivity";

    /**
     * Static, so one value is shared by every instance. onCreate overwrites it with the intent's
     * livePushUrl extra, which is null when the extra is missing, and startRTMPPush then rejects
     * it.
     */
    private static String NORMAL_PUSHER_URL =
            "rtmp://push.example/live/live_40?txSecret=TX_SECRET_PLACEHOLDER&txTime=TX_TIME_PLACEHOLDER";


    private String mUserId;
    private String mNickName;
    private String mAvatarPicUrl;      // 头像地址
    private String mCoverPicUrl;       //封面图片
    private String mTitle;             //直播标题
    private String mLocation;          //所在位置
    private boolean mBGMIsOnline;      //是否在线播放背景音乐
    private String mBGMURL;            //播放背景音乐url
    private int mBGMLoopTimes;         //背景音乐循环次数

    private OkHttpClient mOkHttpClient = null;
    private boolean mIsGettingRTMPURL = false;
    private PhoneStateListener mPhoneListener = null;

    private ImageView mIvFlv, mIvHls, mIvRTMP, mIvAccRTMP;
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * True only between a successful startRTMPPush and the next stopRTMPPush; onResume, onStop and
     * startPusherSuccess branch on it.
     */
    private boolean mIsPushing;

    /**
     * Style and the three levels are passed together to setBeautyFilter in startRTMPPush.
     */
    private int mBeautyLevel = 5;
    private int mBeautyStyle = 0;
    private int mWhiteningLevel = 3;
    private int mRuddyLevel = 2;
    /**
     * Resolution index given to setVideoResolution in startRTMPPush. setPushScene overwrites it
     * afterwards, so the first push uses 1 and any later push uses 2, the value left by
     * setPushScene(3).
     */
    private int mCurrentVideoResolution = 1;

    private TXCloudVideoView mPusherView;

    private Bitmap mWaterMarkBitmap;

    private TextView mTvNetBusyTips;

    private ActivityRotationObserver mActivityRotationObserver;
    private ImageView mMasterHeaderIv;
    private TextView mMasterNameTv;
    TIMConversation conversation;
    TCChatEntity entity;
    /**
     * Group joined by enterIMRoom; it is set from the intent in onCreate and replaced by each
     * course detail response.
     */
    private String groupId = "";

    private TextView rtmproom_chat_btn;
    private String masterName = "";
    private String masterHeader = "";
    private User user;
    private String id = "";
    private String cover = "";
    private String title = "";
    private RelativeLayout layout_pusher, layout_timer;
    private TextView tv_timer, tv_cancel;
    private ImageView iv_timer_bg;
    private ProgressDialog mFetchProgressDialog;
    /**
     * Read from the intent in onCreate; in both permission paths it selects between startRTMPPush
     * and startCountDown.
     */
    private boolean isPlaying = false;
    /**
     * Countdown subscription received in onSubscribe; while it is non-null, onDestroy calls
     * stopCountDown.
     */
    private Disposable mSubscribe;
    /**
     * Countdown start in seconds: the timer shows mTotalTime down to 0, which is mTotalTime + 1
     * ticks.
     */
    private long mTotalTime = 3;
    /**
     * Viewer count from the last course detail response, passed to the end screen as roomPeople.
     */
    private int roomPeopleNum = 0;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);

    }

    @Override
    protected void initPresenter() {
        // Attaching this activity as the view lets presenter results come back through
        // startPusherSuccess, endPusherSuccess and getCourseDetailSuccess.
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_camera_pusher;
    }

    @Override
    public void enterRoomSuccess() {
    }

    @Override
    public void outRoomSuccess() {

    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {

    }


    private PopupWindow sharePop = null;
    private View mPopupView = null;
    private Handler handler = new Handler();
    /**
     * Each run requests the course detail and reposts itself 5 s later, so the loop keeps going
     * until onDestroy removes the callback.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getLiveUserNum();
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NORMAL_PUSHER_URL = getIntent().getStringExtra("livePushUrl");
        isPlaying = getIntent().getBooleanExtra("isPlaying", false);
        groupId = getIntent().getStringExtra("groupId");
        masterName = getIntent().getStringExtra("masterName");
        masterHeader = getIntent().getStringExtra("masterHeader");
        id = getIntent().getStringExtra("id");
        cover = getIntent().getStringExtra("cover");
        title = getIntent().getStringExtra("title");
        // Views, pusher and toolbar are set up before checkPublishPermission. When all permissions
        // are already held, that call starts the push or the countdown at once, and both need
        // mPusherView, mLivePusher and layout_timer.
        initMainView();
        initPusher();
        initToolBottom();
        checkPublishPermission();
        // initListener has to come after initPusher, because the phone listener takes the
        // mLivePusher created there.
        initListener();
        // isPlaying resumes a session already live: the countdown screen is skipped, and
        // checkPublishPermission starts the push once the permissions are held.
        if (isPlaying) {
            layout_timer.setVisibility(View.INVISIBLE);
            layout_pusher.setVisibility(View.VISIBLE);
        }

        mMasterHeaderIv = (ImageView) findViewById(R.id.avatar);
        mMasterNameTv = (TextView) findViewById(R.id.title);
        // Shows zero online until the first course detail response replaces the text.
        mMasterNameTv.setText(getResources().getString(R.string.pusher_title, masterName, "在线" + 0));
        // 设置主播头像
        GlideUtils.circleLoad(CameraPusherActivity.this, masterHeader, R.mipmap.default_person, mMasterHeaderIv);

        // Blurred background for the countdown screen, with a fallback image if loading fails.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(25, 3));
        Glide.with(this)
                .load("http://m.360buyimg.com/pop/jfs/t23608/18/1746030594/302781/12d809fd/5b697569N6cd4a125.png")
                .apply(options)
                .dontAnimate()
                .error(R.mipmap.moren)
                .into(iv_timer_bg);

        // The first poll runs 5 s after creation; the runnable then keeps rescheduling itself.
        handler.postDelayed(runnable, 5 * 1000); //每5秒执行一次runnable.

    }

    /**
     * Emits one tick per second, the first after 1 s. With mTotalTime = 3, the interval values
     * 0,1,2,3 map to 3,2,1,0 and take(4) then completes, so onNext shows 3, 2, 1, 0 and onComplete
     * fires about 4 s after the call. observeOn delivers every callback on the main thread, where
     * the views are changed.
     */
    private void startCountDown() {
        Observable.interval(1, TimeUnit.SECONDS)
                .map(aLong -> mTotalTime - aLong)
                .take(mTotalTime + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    /**
     * Precondition: mSubscribe is non-null, which the caller in onDestroy checks. Disposing stops
     * further ticks, so onComplete cannot request startPusher after the activity is gone.
     */
    private void stopCountDown() {
        mSubscribe.isDisposed();
        if (!mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Keeps the handle so onDestroy can cancel a running countdown.
        mSubscribe = d;
    }

    @Override
    public void onNext(Long aLong) {
        tv_timer.setText(aLong.toString());
    }

    @Override
    public void onError(Throwable e) {
        // On a timer error the push screen is shown, but no start is requested from the presenter.
        layout_timer.setVisibility(View.INVISIBLE);
        layout_pusher.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        layout_timer.setVisibility(View.INVISIBLE);
        layout_pusher.setVisibility(View.VISIBLE);
        // The end of the countdown only asks the presenter to start the session; the push itself
        // begins in startPusherSuccess.
        mPresenter.startPusher(id);
    }

    @Override
    public void startPusherSuccess() {
        // Called when the presenter confirms the start. It refreshes the course detail at once,
        // then toggles the push: it starts one when none is active and stops the current one
        // otherwise.
        mPresenter.getCourseDetail(id);
        if (!mIsPushing) {
            startRTMPPush();
        } else {
            stopRTMPPush();
        }
    }

    @Override
    public void endPusherSuccess() {
        // Reached after the exit dialog's confirm button calls endPusher. The push is stopped, the
        // end screen opens with status "1", the host details and the last polled viewer count, and
        // this activity finishes.
        stopRTMPPush();
        Intent intent = new Intent(this, TXCloudPlayerStartEndActivity.class);
        intent.putExtra("status", "1");
        intent.putExtra("masterHeader", masterHeader);
        intent.putExtra("masterName", masterName);
        intent.putExtra("roomPeople", roomPeopleNum);
        startActivity(intent);
        finish();
    }

    /**
     * Requests the course detail; the viewer count and group id arrive in getCourseDetailSuccess.
     */
    private void getLiveUserNum() {
        mPresenter.getCourseDetail(id);
    }

    @Override
    public void getCourseDetailSuccess(@NotNull CourseDetailData data) {
        // Integer.parseInt throws NumberFormatException if liveUserNum is null or not a whole
        // number; "12" gives 12. The title shows curLiveUserNum, while roomPeopleNum keeps
        // liveUserNum for the end screen.
        roomPeopleNum = Integer.parseInt(data.getLiveUserNum());
        mMasterNameTv.setText(getResources().getString(R.string.pusher_title, masterName, "在线" + data.getCurLiveUserNum()));
        // groupId follows the server value, so a later enterIMRoom joins the current group.
        groupId = data.getGroupId();
    }

    /**
     * Logs into IM with the current user id and the stored signature. enterIMRoom runs only on
     * success, so groupId has to be set before the login completes.
     */
    private void IMLogin() {
        String txSig = mLoginStatus.INSTANCE.getTxSig();
        TIMManager.getInstance().login(BaseApplication.getInstance().getUserbean().getId(), txSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d("lff", "login failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("lff", "login succ");
                        //这里加群，这里同时就进入房间里了
                        enterIMRoom();
                    }
                });
    }

    private void enterIMRoom() {
        TIMGroupManager.getInstance().applyJoinGroup(groupId,
                "some reason", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("lff", "applyJoinGroup err code = " + code + ", desc = " + desc);
                        ToastUtils.showLong("加入群失败" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("lff", "applyJoinGroup success");
                        ToastUtils.showLong("加入群聊成功");
                        // conversation is assigned only after the join succeeds and stays null
                        // until then.
                        conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.Group,
                                groupId);  // 进入群聊
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The close button asks for confirmation through showExitInfoDialog. tv_cancel on the
        // countdown screen finishes directly, and onDestroy then cancels the countdown and stops
        // the pusher.
        switch (v.getId()) {
            case R.id.btn_message_input:

                break;
            case R.id.btn_close:  // 退出直播间
                showExitInfoDialog("当前正在直播，是否退出直播？", false);
                break;
            case R.id.tv_cancel:
                finish();  // 退出直播间
                break;
        }
    }

    private void initPusher() {
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        // Sets a video encode GOP of 5 on the initial config before any preview or push starts.
        mLivePushConfig.setVideoEncodeGop(5);
        mLivePusher.setConfig(mLivePushConfig);
        mWaterMarkBitmap = decodeResource(getResources(), R.mipmap.watermark);
    }

    private void initToolBottom() {
        findViewById(R.id.pusher_btn_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag alternates false, true, false on each tap, with the first tap treating
                // null like true; switchCamera runs on every tap.
                if (v.getTag() == null || ((boolean) v.getTag()) == true) {
                    v.setTag(false);
                } else {
                    v.setTag(true);
                }
                mLivePusher.switchCamera();
            }
        });

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {  // 分享
            @Override
            public void onClick(View v) {
                showSharePop();
            }
        });
    }


    private void initMainView() {
        mPusherView = (TXCloudVideoView) findViewById(R.id.pusher_tx_cloud_view);
        mTvNetBusyTips = (TextView) findViewById(R.id.pusher_tv_net_error_warning);
        layout_pusher = (RelativeLayout) findViewById(R.id.layout_pusher);
        layout_timer = (RelativeLayout) findViewById(R.id.layout_timer);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_timer_bg = (ImageView) findViewById(R.id.iv_timer_bg);

    }

    private void showNetBusyTips() {
        // Returns early while the warning is visible, so repeated busy events inside the 5 s
        // window don't queue extra hide callbacks. Once the warning is hidden, the next event
        // shows it for another 5 s.
        if (mTvNetBusyTips.isShown()) {
            return;
        }
        mTvNetBusyTips.setVisibility(View.VISIBLE);
        mTvNetBusyTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvNetBusyTips.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume. shareUrl reads user.getId(), and onResume runs before any
        // share button can be tapped.
        user = BaseApplication.getInstance().getUserbean();

        // The view is resumed every time, but the pusher and background music only while a push is
        // active, mirroring the pause in onStop.
        if (mPusherView != null) {
            mPusherView.onResume();
        }
        if (mIsPushing) {

            if (mLivePusher != null) {
                mLivePusher.resumePusher();
                mLivePusher.resumeBGM();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mPusherView != null) {
            mPusherView.onPause();
        }
        if (mIsPushing) {

            if (mLivePusher != null) {
                mLivePusher.pausePusher();
                mLivePusher.pauseBGM();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 5 s poll first, so no course detail request goes out after destruction. Then
        // it cancels a pending countdown before stopping the push.
        handler.removeCallbacks(runnable);
        if (mSubscribe != null) {
            stopCountDown();
        }
        // Runs even when no push was started; it only needs mLivePusher, mLivePushConfig and
        // mPusherView from onCreate.
        stopRTMPPush();
        if (mPusherView != null) {
            mPusherView.onDestroy();
        }
        // Removes the phone listener and the rotation observer registered in initListener.
        unInitPhoneListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK only when the returned extras hold a non-empty "result"
        // string; a null intent or one without extras is ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (!TextUtils.isEmpty(bundle.getString("result"))) {
                UMShareAPI.get(CameraPusherActivity.this).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code used in checkPublishPermission. A single denied permission
        // finishes the activity. With an empty grantResults array the loop does not run, and the
        // flow continues as if everything was granted.
        if (requestCode == 100) {
            boolean ishasPermission = true;
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    ishasPermission = false;
                    break;
                }
            }

            if (!ishasPermission) {
                finish();
                return;
            }

            // Same branch as at the end of checkPublishPermission, reached here once the user has
            // answered the request.
            if (isPlaying) {
                startRTMPPush();
            } else {
                startCountDown();
            }

        }
    }

    /**
     * On Android 6.0 and later it collects the permissions not yet granted and requests them in
     * one call, then returns false so the start waits for onRequestPermissionsResult. Below 6.0,
     * or when all four are already held, it starts the push or the countdown at once and returns
     * true.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        if (isPlaying) {
            startRTMPPush();
        } else {
            startCountDown();
        }
        return true;
    }

    private boolean startRTMPPush() {
        String rtmpUrl = NORMAL_PUSHER_URL;
        String finalRtmpUrl = "";
        if (!TextUtils.isEmpty(rtmpUrl)) {
            String[] rtmpUrlArr = rtmpUrl.split("###");
            if (rtmpUrlArr.length > 0) {
                finalRtmpUrl = rtmpUrlArr[0];
            }
        }
        if (TextUtils.isEmpty(finalRtmpUrl) || !finalRtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {
            Toast.makeText(getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", "检查地址合法性");
            return false;
        }
        // The preview view is made visible again here because stopRTMPPush hides it.
        mPusherView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("EVT_MSG", "检查地址合法性");

        // The listener is set before startPusher, so events raised while starting reach
        // onPushEvent; stopRTMPPush clears it.
        mLivePusher.setPushListener(this);
        Bitmap bitmap = decodeResource(getResources(), R.mipmap.pause_publish);
        // Pause settings go into the config before setConfig, so they are in place when onStop or
        // a phone call later calls pausePusher.
        mLivePushConfig.setPauseImg(bitmap);
        mLivePushConfig.setPauseImg(300, 5);
        mLivePushConfig.setPauseFlag(1);
        mLivePushConfig.setVideoResolution(mCurrentVideoResolution);
        mLivePusher.setBeautyFilter(mBeautyStyle,
                mBeautyLevel,
                mWhiteningLevel,
                mRuddyLevel);
        mLivePusher.setMute(false);

        mLivePushConfig.setTouchFocus(true);
        mLivePushConfig.setEnableZoom(false);
        // The config edits above take effect only through this setConfig. setPushScene below then
        // reads the config back from the pusher and sets hardware acceleration on it.
        mLivePusher.setConfig(mLivePushConfig);

        // Scene 3 also sets mCurrentVideoResolution to 2, which only the next startRTMPPush passes
        // to setVideoResolution.
        setPushScene(3, true);

        // The preview starts on mPusherView before the push begins; stopRTMPPush stops both.
        mLivePusher.startCameraPreview(mPusherView);

        int ret = mLivePusher.startPusher(finalRtmpUrl.trim());
        // A -5 result gets the dialog below and returns false, leaving mIsPushing false while the
        // preview keeps running.
        if (ret == -5) {
            String hyperlink = "License 使用指南";
            String errorMsg = "License 校验失败 详情请点击[" + hyperlink + "]";
            // '[' sits at index 18, so the span runs from 19 to 31 and covers exactly the
            // 12-character link text inside the brackets.
            int hyperLinktStart = errorMsg.indexOf("[") + 1;
            int hyperLinktEnd = hyperLinktStart + hyperlink.length();

            SpannableStringBuilder style = new SpannableStringBuilder(errorMsg);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://cloud.tencent.com/document/product/454/34750");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            };
            style.setSpan(new ForegroundColorSpan(Color.BLUE), hyperLinktStart, hyperLinktEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(clickableSpan, hyperLinktStart, hyperLinktEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView textView = new TextView(this);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(style);
            textView.setPadding(20, 0, 20, 0);
            AlertDialog.Builder alterDialog = new AlertDialog.Builder(this);
            alterDialog.setTitle("推流失败")
                    .setView(textView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the dialog stops the preview started above.
                            stopRTMPPush();
                        }
                    });
            alterDialog.show();
            return false;
        }
        mLivePusher.setReverb(0);
        mLivePusher.setVoiceChangerType(0);

        // Any startPusher result other than -5 counts as started here.
        mIsPushing = true;

        return true;
    }


    /**
     * Tears down what startRTMPPush set up: background music, preview, listener and push, then
     * hides the view and clears the pause image. Resetting mIsPushing stops onResume and onStop
     * from touching the pusher.
     */
    private void stopRTMPPush() {
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        mPusherView.setVisibility(View.GONE);
        mLivePushConfig.setPauseImg(null);
        mIsPushing = false;
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        // param is read for EVT_MSG without a null check. Every negative event code is also shown
        // as a toast.
        String msg = "receive event: " + event + ", " + param.getString("EVT_MSG");
        Log.d(TAG, msg);

        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }

        // 断网、地址不合法、打开摄像头或麦克风失败时停止推流
        if (event == -1307 || event == -1313 ||
                event == -1301 || event == -1302) {
            stopRTMPPush();
        } else if (event == 1103) {
            // 硬件编码失败，切换为软件编码
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            // Hardware acceleration 0 is written to mLivePushConfig, which after setPushScene is
            // the config read from the pusher, and then re-applied with setConfig.
            mLivePushConfig.setHardwareAcceleration(0);
            mLivePusher.setConfig(mLivePushConfig);
        } else if (event == 1005) {
            Log.d(TAG, "change resolution to " + param.getInt("EVT_PARAM2") + ", bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1006) {
            Log.d(TAG, "change bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1101) {
            // Shows the network warning for 5 s, using the throttle in showNetBusyTips.
            showNetBusyTips();
        } else if (event == 1003) {
            mLivePusher.turnOnFlashLight(false);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        String msg = getStatus(status);
        Log.d(TAG, "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    private String getStatus(Bundle status) {
        // Left-justified fixed widths lay the metrics out in four rows: three columns of 14, 14
        // and 12 characters, then four of 8, then three of 14, 14 and 12, then two of 14. "CPU:12"
        // is padded with spaces to 14 characters, and longer values are not cut, so they push
        // later columns to the right.
        String result = String.format("%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s %-12s\n%-14s %-14s",

                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",

                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "GOP:" + status.getInt("VIDEO_GOP") + "s",

                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("AUDIO_CACHE") + "|" + status.getInt("VIDEO_CACHE"),
                "DRP:" + status.getInt("AUDIO_DROP") + "|" + status.getInt("VIDEO_DROP"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"),
                "AUDIO:" + status.getString("AUDIO_PLAY_INFO")
        );
        return result;
    }

    /**
     * Passes a scene type from 1 to 6 to setVideoQuality unchanged and records the resolution
     * index for it: 1→0, 2→1, 3→2, 4→1, 5→6, 6→0. Any other type changes neither. The read-back
     * below runs for every type, so mLivePusher has to be non-null here.
     */
    public void setPushScene(int type, boolean withBackgroud) {
        Log.i(TAG, "setPushScene: type = " + type + " enableAdjustBitrate = " + withBackgroud);

        switch (type) {
            case 1:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(1, withBackgroud, false);
                    mCurrentVideoResolution = 0;
                }
                break;
            case 2:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(2, withBackgroud, false);
                    mCurrentVideoResolution = 1;
                }
                break;
            case 3:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(3, withBackgroud, false);
                    mCurrentVideoResolution = 2;
                }
                break;
            case 4:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(4, withBackgroud, false);
                    mCurrentVideoResolution = 1;
                }
                break;
            case 5:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(5, withBackgroud, false);
                    mCurrentVideoResolution = 6;
                }
                break;
            case 6:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(6, withBackgroud, false);
                    mCurrentVideoResolution = 0;
                }
                break;
            default:
                break;

        }

        // mLivePushConfig now refers to the config returned by the pusher, so later edits such as
        // the one in onPushEvent start from it.
        mLivePushConfig = mLivePusher.getConfig();
        mLivePushConfig.setHardwareAcceleration(1);
        mLivePusher.setConfig(mLivePushConfig);

    }


    private class CommonJson<T> {
        String cmd;
        T data;
    }

    private class UserInfo {
        String nickName;
        String headPic;
        int msgType;
    }

    /**
     * Watches the system auto-rotate setting and is notified through the main-looper handler given
     * in initListener. onChange only passes the change on to the base class.
     */
    private class ActivityRotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public ActivityRotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        //开始监听
        public void startObserver() {
            // false means only changes to this exact setting URI are reported, not to URIs below
            // it.
            mResolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, this);
        }

        //停止监听
        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    private void initListener() {
        // The listener takes the pusher created in initPusher, so initPusher has to run first.
        mPhoneListener = new TXPhoneStateListener(mLivePusher);
        TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Registered with the telephony service and removed again in unInitPhoneListener with
        // LISTEN_NONE.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        mActivityRotationObserver = new ActivityRotationObserver(new Handler(Looper.getMainLooper()));
        mActivityRotationObserver.startObserver();
    }

    /**
     * Static, and holding the pusher through a weak reference, so the listener keeps no reference
     * to the activity and does not keep the pusher reachable. Once the pusher has been collected,
     * state changes are ignored. Ringing or an answered call pauses the push, and idle resumes it.
     */
    private static class TXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXLivePusher> mPusher;

        public TXPhoneStateListener(TXLivePusher pusher) {
            mPusher = new WeakReference<TXLivePusher>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);
            TXLivePusher pusher = mPusher.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pusher != null) {
                        pusher.resumePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Precondition: initListener has run, since mActivityRotationObserver is dereferenced here.
     */
    private void unInitPhoneListener() {
        TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        mActivityRotationObserver.stopObserver();
    }

    /**
     * Reads the resource's density into value and uses it as the target density. BitmapFactory
     * therefore decodes at the resource's own density, and the bitmap keeps the pixel size of its
     * file instead of being scaled to the screen.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * Writes the bitmap to a PNG with a random UUID name on a background thread, then reports on
     * the UI thread. PNG is lossless, so the quality value 100 has no effect.
     */
    private void saveAndSharePic(final Bitmap bmp) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final String fileName = UUID.randomUUID().toString();
                File file = new File("/sdcard/test/pusher/" + fileName + ".png");

                FileOutputStream out = null;
                try {
                    file.getParentFile().mkdirs();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Flushing and closing in finally makes the written bytes reach the file
                    // before its length is checked below.
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Success means the file exists with a non-zero length, so an IOException that
                // leaves an empty file is reported as failure.
                if (file.exists() && file.length() > 0) {
                    CameraPusherActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CameraPusherActivity.this, "截图成功", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Wraps the send intent in a chooser so the user picks the target app.
                            intent = Intent.createChooser(intent, "图片分享");
                            startActivity(intent);
                        }
                    });
                } else {
                    CameraPusherActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CameraPusherActivity.this, "截图失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    //弹出退出直播信息框
    public void showExitInfoDialog(String tips, Boolean close) {
        // With close false the dialog has confirm and cancel buttons, and confirm calls endPusher,
        // whose success lands in endPusherSuccess. With close true there is only a dismiss button.
        // Passing null for close throws on unboxing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialogStyle);
        builder.setCancelable(true);
        builder.setTitle(tips);
        if (!close) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //结束推流
                    mPresenter.endPusher(id);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();//取消弹出框
                }
            });
        } else {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();//取消弹出框
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Back can still cancel the dialog because setCancelable is true, but touches outside it
        // do not.
        dialog.setCanceledOnTouchOutside(false);
    }

    // 显示分享弹框
    private void showSharePop() {
        // Builds a new popup on every call and anchors it at the bottom of the root layout. The
        // window is dimmed to 0.5 alpha until dismissal restores it.
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        TextView txtCancel = mPopupView.findViewById(R.id.txt_cancel);
        TextView tvWeChat = mPopupView.findViewById(R.id.txtWeChat);
        TextView tvCircle = mPopupView.findViewById(R.id.txtFriendCircle);
        TextView tvQq = mPopupView.findViewById(R.id.txtQQ);
        TextView tvCopy = mPopupView.findViewById(R.id.txtCopy);
        sharePop = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePop.setTouchable(true);
        sharePop.setOutsideTouchable(true);
        sharePop.setFocusable(true);
        // A transparent background set together with outside-touchable lets a tap outside the
        // popup dismiss it.
        sharePop.setBackgroundDrawable(new ColorDrawable(0));
        sharePop.setClippingEnabled(false);// 设置可越过安全区域
        sharePop.setAnimationStyle(R.style.BottomAnimation);
        sharePop.showAtLocation((View) findViewById(R.id.layout_camera_pusher), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
        // 设置popup内容区域距离导航栏的距离
        updatePopupView();
        // Restores full window alpha however the popup closes, whether through the buttons below
        // or an outside tap.
        sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sharePop.dismiss();
                backgroundAlpha(1f);
            }
        });

        // 分享好友
        tvWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
                shareUrl(SHARE_MEDIA.WEIXIN);
            }
        });

        // 分享朋友圈
        tvCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        // 分享QQ
        tvQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
                shareUrl(SHARE_MEDIA.QQ);
            }
        });

        // 复制链接
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied link carries the course id; ClipData.newRawUri stores it as a URI
                // item labelled "Label".
                mClipboardManager.setPrimaryClip(ClipData.newRawUri("Label",
                        Uri.parse("http://203.0.113.10" + "//page/sz.html?id=" + id)));
                ToastUtils.showShort("已复制到粘贴板");
            }
        });

        // 取消
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePop.dismiss();
            }
        });
    }

    private void backgroundAlpha(Float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha from 0.0 to 1.0 dims the whole activity behind the popup: 0.5 while the
        // popup is shown, 1 after it closes.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 设置popup内容区域距离导航栏的距离
     */
    private void updatePopupView() {
        // The navigation bar height is read now, but the margin is set in a posted runnable once
        // the popup has laid out. It becomes the bottom margin only at rotation 0 or 180; a
        // 126-pixel bar gives margins 0,0,0,126. In landscape the existing params are re-applied
        // unchanged, and rlContent's params have to be FrameLayout params for the cast to hold.
        int navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);
        if (this.mPopupView != null) {
            final View rlContent = this.mPopupView.findViewById(R.id.rlContent);
            this.mPopupView.post(() -> { //等待布局加载完成后才进行适配
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                boolean needExclusion = rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlContent.getLayoutParams();
                if (needExclusion) {
                    layoutParams.setMargins(0, 0, 0, navigationBarHeight);
                }
                rlContent.setLayoutParams(layoutParams);
            });
        }
    }

    // 分享链接
    private void shareUrl(SHARE_MEDIA platform) {
        // The link carries the course id and the sharing user's id. cover becomes the thumbnail
        // and title the description, with the app name as the title, and results come back through
        // shareListener.
        UMWeb web = new UMWeb("http://wap.example/?type=1&id=" + id + "&fromUserId=" + user.getId());
        web.setTitle(this.getResources().getString(R.string.app_name));//标题
        web.setThumb(new UMImage(this, cover));  //缩略图
        web.setDescription(title);//描述
        new ShareAction(CameraPusherActivity.this).withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener).share();
    }

    /**
     * Shows a toast for result, error and cancel, and does nothing on start.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享已取消");
        }
    };



}
