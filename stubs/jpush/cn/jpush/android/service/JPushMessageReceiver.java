// Stand-in for JPush's JPushMessageReceiver: no push server here; it dispatches only the intents it is handed.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Each broadcast this receiver is handed goes to {@link #onMessage}, unless push has been stopped
 * with JPushInterface.stopPush.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || JPushInterface.isPushStopped(context)) {
            return;
        }
        onMessage(context, intent);
    }

    /** Receives a delivered message; does nothing unless a subclass overrides it. */
    public void onMessage(Context context, Intent intent) {
    }
}
