// Stand-in for Tencent LiteAV's TXLivePusher: no camera or streaming here; it reports the push states to its listener and shows nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startCameraPreview reports PUSH_EVT_OPEN_CAMERA_SUCC to the listener set at the time it is
 * delivered, on the main thread, while that preview is still running; startPusher fails the
 * licence check, as the SDK does without a licence.
 */
public class TXLivePusher {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private int previewSession;
    private boolean previewing;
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

    /**
     * -1 for an empty or non-rtmp URL; else -5, as the SDK answers when no licence is set: the app
     * sets none, so nothing is pushed.
     */
    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        return -5;
    }

    public void stopPusher() {
    }

    public void pausePusher() {
    }

    public void resumePusher() {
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
