package com.cyrorel.tea.module.login

import android.os.Message
import android.text.TextUtils
import android.view.View

import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.module.web.WebViewActivity
import com.cyrorel.tea.utils.CountDownTimers
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseTeaActivity() {

    override fun onClick(v: View?) {

    }

    override fun setLayoutId(): Int =R.layout.activity_register

    override fun initSetListener() { iv_back.setOnClickListener { finish() }
        // Requests a verification code for the entered phone number with type "1", the same
        // MsgType sent at registration; with an empty number it only shows a prompt.
        tv_get_code.setOnClickListener {
            if (!TextUtils.isEmpty(et_name.text)){
                Utils.getCode(this,et_name.text.toString(),"1",object :Utils.OnGetCodeListener{
                    override fun onSuccess(str: String) {
                        msgKey=str
                    }
                })
                // The countdown is created once on the first tap and reused on later taps; it
                // starts right after the request call, without waiting for the listener's reply.
                if (timers==null)
                    timers= CountDownTimers(tv_get_code)
                timers?.start()
            }else{
                showMessage("请输入手机号")
            }
        }

        // Checks run in order and the first one that fails shows its prompt, so no request is sent
        // until every field is filled, the passwords match and the agreement box is ticked.
        tv_register.setOnClickListener {
            if (TextUtils.isEmpty(et_name.text)){
                showMessage("请输入手机号")
            }else if (TextUtils.isEmpty(et_password.text)){
                showMessage("请输入密码")
            }else if (TextUtils.isEmpty(et_repassword.text)){
                showMessage("请确认密码")
            }else if (et_password.text.toString()!=et_repassword.text.toString()){
                showMessage("两次密码不一致")
            }else if (TextUtils.isEmpty(et_code.text)){
                showMessage("请输入验证码")
            }else if (!checkBox.isChecked){
                showMessage("请同意《荼草茶注册协议》")
            }else{
                var map=HashMap<String,String>()
                map.put("PhoneNumber",et_name.text.toString())
                map.put("PassWord",et_password.text.toString())
                map.put("ValidateCode",et_code.text.toString())
                // msgKey is filled asynchronously by the code request, so if it has not returned
                // yet toString() sends the literal "null" as MsgKey.
                map.put("MsgKey",msgKey.toString())
                map.put("IP","127.0.0.1")
                map.put("MsgType","1")
                map.put("TimeStamp",System.currentTimeMillis().toString())
                // sign receives the map before the Sign entry is added, so the signature covers
                // only the six entries put above.
                map.put("Sign",RetrofitUtils.sign(map))
                RetrofitUtils.getInstance().service.register(map)
                    .compose(NetworkScheduler.compose())
                    .subscribe(object : BaseHandleSubscriber<String>() {
                        // On success the raw response is logged and the screen closes.
                        override fun onSuccess(model: String) {
                            log.d(model)
                            showMessage("注册成功")
                            finish()
                        }

                        // The failure text from the subscriber is shown as it is.
                        override fun onFailed(code: String, fail: String) {
                            showMessage(fail)
                        }

                    })
            }
        }
        tv_agree.setOnClickListener {
            WebViewActivity.open(mContext,"register","注册协议")
        }
    }

    override fun initView() {
    }

    override fun initData() {

    }

    override fun handlerMessage(msg: Message?) {

    }

    // Null until the first get-code tap with a phone number.
    var timers:CountDownTimers?=null
    // Set by the getCode listener and read only when the registration map is built.
    var msgKey:String?=null

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown started by the get-code button when the screen is destroyed.
        timers?.cancel()
    }
}
