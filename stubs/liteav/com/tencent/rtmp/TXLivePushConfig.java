// Stand-in for Tencent LiteAV's TXLivePushConfig: the push settings, kept as set (nothing is encoded here).
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Each setter only stores its value, which nothing here reads; the SDK applies these settings when
 * pushing.
 */
public class TXLivePushConfig {

    private int videoEncodeGop = 3;
    private Bitmap pauseImg;
    private int pauseImgTime = 300;
    private int pauseImgFps = 5;
    private int pauseFlag;
    private int videoResolution = 1;
    private boolean touchFocus = true;
    private boolean enableZoom;
    private int hardwareAcceleration;

    public void setVideoEncodeGop(int gop) {
        videoEncodeGop = gop;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        pauseImgTime = time;
        pauseImgFps = fps;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }
}
