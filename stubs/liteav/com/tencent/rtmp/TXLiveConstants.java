// Stand-in for Tencent LiteAV's TXLiveConstants: the event codes and event bundle keys of the pusher and player stand-ins.
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Event bundle keys. */
    public static final String EVT_DESCRIPTION = "EVT_MSG";
    public static final String EVT_TIME = "EVT_TIME";

    /** Pusher events. */
    public static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;

    /** Player events. */
    public static final int PLAY_EVT_CONNECT_SUCC = 2001;
    public static final int PLAY_EVT_RTMP_STREAM_BEGIN = 2002;
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
}
