// Stand-in for Tencent LiteAV's TXLivePlayer: no streaming here; it reports the play states to its listener and shows nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startPlay returns 0 and reports PLAY_EVT_CONNECT_SUCC, PLAY_EVT_RTMP_STREAM_BEGIN,
 * PLAY_EVT_RCV_FIRST_I_FRAME and PLAY_EVT_PLAY_BEGIN on the main thread, to the listener set at
 * the time, while that play is still running. isPlaying is true from startPlay until pause or
 * stopPlay.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    /** The highest play type (RTMP with acceleration); 2 to 4 are on-demand FLV, HLS and MP4. */
    private static final int PLAY_TYPE_LAST = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private ITXLivePlayListener listener;
    private int session;
    private boolean started;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when started; -1 for an empty URL, -3 for an unknown play type. */
    public int startPlay(String url, int playType) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        if (playType < PLAY_TYPE_LIVE_RTMP || playType > PLAY_TYPE_LAST) {
            return -3;
        }
        started = true;
        paused = false;
        final int current = ++session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                report(current, TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "已连接服务器");
                report(current, TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN, "已连接服务器，开始拉流");
                report(current, TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "渲染首个视频数据包(IDR)");
                report(current, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "视频播放开始");
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        paused = false;
        session++;
        return 0;
    }

    public void pause() {
        if (started) {
            paused = true;
        }
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return started && !paused;
    }

    private void report(int current, int event, String message) {
        ITXLivePlayListener target = listener;
        if (started && current == session && target != null) {
            Bundle param = new Bundle();
            param.putString(TXLiveConstants.EVT_DESCRIPTION, message);
            param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
            target.onPlayEvent(event, param);
        }
    }
}
