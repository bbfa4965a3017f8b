// Stand-in for Tencent LiteAV's TXLivePusher: no camera or streaming here; it reports the push states to its listener and shows nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startCameraPreview reports PUSH_EVT_OPEN_CAMERA_SUCC; startPusher returns 0 for an rtmp:// URL
 * and reports PUSH_EVT_CONNECT_SUCC and PUSH_EVT_PUSH_BEGIN. Events go to the listener set at
 * the time they are delivered, on the main thread, and only while that preview or push is still
 * running.
 */
public class TXLivePusher {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private int previewSession;
    private int pushSession;
    private boolean previewing;
    private boolean pushing;
    private boolean paused;
    private boolean frontCamera = true;
    private boolean mute;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        if (config == null) {
            config = new TXLivePushConfig();
        }
        return config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        previewing = true;
        final int session = ++previewSession;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previewing && session == previewSession) {
                    report(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, "打开摄像头成功");
                }
            }
        });
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewing = false;
        previewSession++;
        previewView = null;
    }

    /** 0 when started; -1 for an empty or non-rtmp URL. */
    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        pushing = true;
        paused = false;
        final int session = ++pushSession;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pushing && session == pushSession) {
                    report(TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "已经连接推流服务器");
                }
                if (pushing && session == pushSession) {
                    report(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "与服务器握手完毕,一切正常，准备开始推流");
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        pushSession++;
    }

    public void pausePusher() {
        if (pushing) {
            paused = true;
        }
    }

    public void resumePusher() {
        paused = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    /** There is no flash light here. */
    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setReverb(int reverbType) {
    }

    public void setVoiceChangerType(int voiceChangerType) {
    }

    /** No background music plays here. */
    public void pauseBGM() {
    }

    public void resumeBGM() {
    }

    public void stopBGM() {
    }

    private void report(int event, String message) {
        ITXLivePushListener current = listener;
        if (current != null) {
            Bundle param = new Bundle();
            param.putString(TXLiveConstants.EVT_DESCRIPTION, message);
            param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
            current.onPushEvent(event, param);
        }
    }
}
