/*
 * Starts MainActivity in a new task when the received broadcast carries the JPush
 * notification-opened action; any other action is ignored. A null intent, or a null context on
 * that action, throws at the !! operators.
 */
package com.cyrorel.tea.module.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cyrorel.tea.MainActivity

/**
 * 自定义推送回调
 */

class ZPushReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        val bundle = intent!!.getExtras()

        if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            openNotification(context, bundle)
        }
    }


    /**
     * 打开通知
     */
    private fun openNotification(context: Context?, bundle: Bundle?) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
        context!!.startActivity(intent)
    }
}
