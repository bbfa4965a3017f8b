/*
 * Binds a phone number to the signed-in user. The get-code button checks that the phone field is
 * filled and looks like a mobile number, creates the countdown on first use, starts it and
 * requests a code for that number, storing the returned key in msgKey. The confirm button calls
 * bindPhone, which checks that phone and code are filled, sends them with the key, a timestamp and
 * a signature, and on success posts an EventBus event and closes the screen. The loading dialog
 * opened in bindPhone is dismissed in both the success and failure callbacks.
 */
package com.cyrorel.tea.module.setting

import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.model.MsgKey
import com.cyrorel.tea.utils.CountDownTimers
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import com.cyrorel.zlibs.utils.ZUtils

import org.greenrobot.eventbus.EventBus

/**
 * 绑定手机号
 */

class BindPhoneActivity : BaseTeaActivity() {
    override fun initData() {

    }

    override fun initView() {
        initToolbar(R.string.bind_phone)
    }

    override fun handlerMessage(msg: Message?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    /**
     * Null until the first valid code request creates it; later requests reuse the same instance.
     */
    var timers: CountDownTimers? = null
    /**
     * Replaced when a code request succeeds; until then it names no code, so the server refuses a
     * confirm.
     */
    var msgKey: MsgKey = MsgKey("")
    override fun initSetListener() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.tv_get_code -> {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString())) {
                    showMessage("请输入手机号")
                    return
                }
                if (!ZUtils.isMobileNO(findViewById<EditText>(R.id.et_phone).text.toString())) {
                    showMessage("请输入正确的手机号")
                    return
                }
                // Created lazily here rather than in initData, so only a request that passes both
                // phone checks builds it.
                if (timers == null) {
                    timers = CountDownTimers(findViewById(R.id.tv_get_code))
                }
                timers?.start()
                Utils.getCode(mContext, findViewById<EditText>(R.id.et_phone).text.toString(), "5", object : Utils.OnGetCodeListener {
                    override fun onSuccess(str: String) {
                        this@BindPhoneActivity.msgKey = MsgKey(str)
                    }
                })
            }

            R.id.tv_confirm -> {
                bindPhone()
            }
        }
    }

    /**
     * Only emptiness is checked here; the mobile-number format check runs on the get-code path
     * alone.
     */
    fun bindPhone() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString())) {
            showMessage("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text.toString())) {
            showMessage("请输入验证码")
            return
        }
        showLoadDialog()
        val hashMap = HashMap<String, String>()
        hashMap["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
        hashMap["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
        hashMap["PhoneNumber"] = findViewById<EditText>(R.id.et_phone).text.toString()
        hashMap["ValidateCode"] = findViewById<EditText>(R.id.et_code).text.toString()
        // Empty until a code request succeeds; the server then refuses the binding.
        hashMap["MsgKey"] = msgKey.msgKey.toString()
        hashMap["TimeStamp"] = System.currentTimeMillis().toString()
        // Sign is added last so it is computed from a map holding every other entry.
        hashMap["Sign"] = RetrofitUtils.sign(hashMap)
        RetrofitUtils.getInstance().service.bindPhoneNumber(hashMap)
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseHandleSubscriber<String>() {
                override fun onSuccess(model: String) {
                    // Posts a plain string event; subscribers registered for String events receive
                    // it before this screen finishes.
                    EventBus.getDefault().post("com.cyrorel.refresh.setting.user")
                    dismissDialog()
                    showMessage("手机号绑定成功")
                    finish()
                }

                override fun onFailed(code: String, fail: String) {
                    dismissDialog()
                    showMessage(fail)
                }

            })
    }
}
