// Stand-in for Tencent IM's TIMManager: no IM service here; login reports its state to the callback on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

/** login succeeds for any non-empty user id and keeps it; getConversation hands out a conversation. */
public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private volatile String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (identifier == null || identifier.isEmpty()) {
                    if (callback != null) {
                        callback.onError(6017, "identifier is empty");
                    }
                    return;
                }
                loginUser = identifier;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    String getLoginUser() {
        return loginUser;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
