/*
 * Shows the splash layout and, 1500 ms after initView posts an empty message, opens MainActivity
 * and finishes itself so Back does not return to the splash. flagDelay gates that jump.
 */
package com.cyrorel.tea.module.splash

import android.content.Intent
import android.os.Message
import android.view.View

import com.cyrorel.tea.MainActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity

class SplashActivity : BaseTeaActivity() {

    /** 是否延迟执行 */
    var flagDelay: Boolean = false

    override fun handlerMessage(msg: Message?) {
        //跳转页面
        if (flagDelay) {
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        }
    }

    override fun initView() {
        flagDelay = true
        // The message code 0 is never inspected; handlerMessage acts on any message once flagDelay
        // is true.
        mHandler.sendEmptyMessageDelayed(0, 1500)
    }

    override fun onClick(v: View?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_splash_other
    }

    override fun initData() {
    }

    override fun initSetListener() {
    }

}
