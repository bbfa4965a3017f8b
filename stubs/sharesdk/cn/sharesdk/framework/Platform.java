// Stand-in for Mob ShareSDK's Platform: sign-in completes on the main thread with the identity from the tea.signin.* settings.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * showUser authorises at once and reports onComplete on the main thread; the user id and name in
 * {@link #getDb()} come from the system properties tea.signin.uid and tea.signin.name.
 */
public class Platform {

    /** The action code onComplete carries for showUser. */
    private static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;
    private boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /** Forgets the signed-in account; the flag (remove the cookies too) changes nothing here. */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.clear();
    }

    /** Client or web sign-in: both end the same way here. */
    public void SSOSetting(boolean disable) {
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in and reports the settings' identity to the listener on the main thread. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.set(System.getProperty("tea.signin.uid", "third-uid-1"),
                        System.getProperty("tea.signin.name", "Tea Friend"));
                authValid = true;
                PlatformActionListener listener = platformActionListener;
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }
}
