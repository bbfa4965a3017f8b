// Stand-in for JPush's JPushMessageReceiver: no push server here; it dispatches only the intents it is handed.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push service's callbacks; the app's subclass overrides none, so what it is handed goes nowhere. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
