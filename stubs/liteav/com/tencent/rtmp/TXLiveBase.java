// Stand-in for Tencent LiteAV's TXLiveBase: the SDK-wide setup; no licence is checked here.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {

    private static final TXLiveBase instance = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return instance;
    }

    public void setLicence(Context context, String url, String key) {
    }
}
