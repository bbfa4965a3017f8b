// Stand-in for Umeng share's UMShareAPI: sign-in completes on the main thread with the identity from the tea.signin.* settings.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * getPlatformInfo calls onStart at once, then onComplete (action 2, the profile) on the main
 * thread with the user id from tea.signin.uid, the name from tea.signin.name and an empty avatar,
 * under the keys each platform's profile carries. deleteOauth forgets the authorisation and
 * reports onComplete with action 1.
 */
public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        synchronized (authorized) {
            return platform != null && authorized.contains(platform);
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (platform == null || listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (authorized) {
                    authorized.add(platform);
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, profile());
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (platform == null) {
            return;
        }
        synchronized (authorized) {
            authorized.remove(platform);
        }
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Nothing comes back from another app here, so there is no result to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }

    /** QQ and WeChat carry openid and iconurl, Weibo id and avatar_hd; all carry name. */
    private static Map<String, String> profile() {
        String uid = System.getProperty("tea.signin.uid", "third-uid-1");
        String name = System.getProperty("tea.signin.name", "Tea Friend");
        Map<String, String> data = new HashMap<>();
        data.put("openid", uid);
        data.put("id", uid);
        data.put("name", name);
        data.put("iconurl", "");
        data.put("avatar_hd", "");
        return data;
    }
}
