/*
 * First step of password recovery: it requests a verification code for the entered phone number
 * and keeps the key returned for it. It then asks the server to validate the typed code together
 * with that key. On success it opens FindPassword2Activity with the phone number as the "phone"
 * extra and closes itself. The get-code button has to be used first, because confirm refuses to
 * proceed while msgKey is still empty.
 */
package com.cyrorel.tea.module.personal

import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.model.MsgKey
import com.cyrorel.tea.utils.CountDownTimers
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import android.content.Intent
import java.util.HashMap

/**
 *@描述 找回密码
 */
class FindPasswordActivity : BaseTeaActivity(){
    override fun setLayoutId(): Int {
        return R.layout.activity_find_password
    }
    /**
     * Created on the first get-code tap and reused, so later taps call start() on the same
     * instance bound to the get-code button.
     */
    var timers: CountDownTimers ?= null
    /**
     * Starts with an empty key and is filled from the getCode callback; the confirm handler treats
     * empty as no code requested yet.
     */
    var msgKey : MsgKey = MsgKey("")
    override fun onClick(v: View?) {

    }

    override fun handlerMessage(msg: Message?) {

    }

    override fun initData() {

    }

    override fun initSetListener() {
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text)) {
                    showMessage("请输入手机号码")
                    return
                }
                // Requested with type "2", the same value later sent as Type on confirm; the
                // countdown below starts in the same tap, whether or not this callback has fired
                // yet.
                Utils.getCode(mContext,findViewById<EditText>(R.id.et_phone).text.toString(),"2",object : Utils.OnGetCodeListener{
                    override fun onSuccess(str: String) {
                        log.d(str)
                        msgKey.msgKey = str
                    }
                })

                if (timers == null) {
                    timers = CountDownTimers(findViewById<TextView>(R.id.tv_get_code))
                }
                timers?.start()
            }

        })

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Checked first, so a tap before any key has arrived shows the get-code prompt
                // even when every field is filled.
                if (TextUtils.isEmpty(msgKey.msgKey)) {
                    showMessage("请获取验证码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text)) {
                    showMessage("请输入手机号码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text)) {
                    showMessage("请输入验证码")
                    return
                }
                var map = HashMap<String,String>()
                map["PhoneNumber"] = findViewById<EditText>(R.id.et_phone).text.toString()
                map["MsgCoed"] = findViewById<EditText>(R.id.et_code).text.toString()
                map["IP"] = "127.0.0.1"
                map["Type"] = "2"
                // Sends back the key stored from the getCode callback alongside the typed code.
                map["MsgKey"] = msgKey.msgKey.toString()
                map["TimeStamp"] = System.currentTimeMillis().toString()
                // Sign is computed from the map holding every entry added above, so it must stay
                // the last key set before the request.
                map["Sign"] = RetrofitUtils.sign(map)
                RetrofitUtils.getInstance().service.validateMsgCode(map)
                        .compose(NetworkScheduler.compose())
                        .subscribe(object : BaseHandleSubscriber<String>(){
                            override fun onSuccess(model: String) {
                                var intent = Intent(mContext,FindPassword2Activity::class.java)
                                // FindPassword2Activity reads this extra in its initData and sends
                                // it as PhoneNumber with the new password.
                                intent.putExtra("phone",findViewById<EditText>(R.id.et_phone).text.toString())
                                startActivity(intent)
                                finish()
                            }

                            // Nothing clears msgKey here, so after a failure confirm can be
                            // retried without requesting a new code.
                            override fun onFailed(code: String, fail: String) {
                                showMessage(fail)
                            }

                        })
            }
        })
    }

    override fun initView() {
        initToolbar(R.string.find_password)
    }

}
