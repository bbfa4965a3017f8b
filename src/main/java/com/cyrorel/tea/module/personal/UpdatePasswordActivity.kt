/*
 * Lets the signed-in user change their password. The get-code button starts the countdown on that
 * button and asks for a verification code for the user's stored phone number, keeping the returned
 * key in msgKey. The confirm button checks the four fields and that a key exists, then sends them
 * with the key, a timestamp and a signature to the EditPassWord call. On success the local login
 * is cleared and the login screen opens in a fresh task, so the user must sign in again. A code
 * must be requested before a confirm can pass its checks.
 */
package com.cyrorel.tea.module.personal

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.module.login.LoginActivity
import com.cyrorel.tea.utils.CountDownTimers
import com.cyrorel.tea.utils.SpUtils
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils

/**
 * 修改密码
 */

class UpdatePasswordActivity : BaseTeaActivity() {
    /**
     * Assigned in initData; the get-code listener uses it, and reading a lateinit property before
     * assignment throws.
     */
    lateinit var timers: CountDownTimers
    /**
     * Set only by a successful code request and stays unassigned until then.
     */
    lateinit var msgKey: String
    /**
     * Left empty: clicks on this screen go through the listeners set in initSetListener.
     */
    override fun onClick(v: View?) {
    }

    override fun handlerMessage(msg: Message?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_update_password
    }

    override fun initData() {
        timers = CountDownTimers(findViewById(R.id.tv_get_code))
    }

    override fun initSetListener() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in field order and stop at the first empty field, so with old and new
                // passwords both blank only the old-password prompt shows.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_old_password).text)) {
                    showMessage("请输入旧密码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text)) {
                    showMessage("请输入新密码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_repassword).text)) {
                    showMessage("请重复输入新密码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text)) {
                    showMessage("请输入验证码")
                    return
                }
                // isInitialized is tested first because reading msgKey before any code request has
                // succeeded would throw.
                if (!this@UpdatePasswordActivity::msgKey.isInitialized || TextUtils.isEmpty(msgKey)) {
                    showMessage("请获取验证码")
                    return
                }

                val hashMap = HashMap<String, String>(16)
                // UserKey and UserId both carry usersId.
                hashMap["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
                hashMap["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
                hashMap["OldPassWord"] = findViewById<EditText>(R.id.et_old_password).text.toString()
                hashMap["NewPassWord"] = findViewById<EditText>(R.id.et_password).text.toString()
                hashMap["NewPassWordAgain"] = findViewById<EditText>(R.id.et_repassword).text.toString()
                hashMap["PhoneNumber"] = TeaApplication.mCurrentUser.phoneNumber.toString()
                hashMap["ValidateCode"] = findViewById<EditText>(R.id.et_code).text.toString()
                hashMap["MsgKey"] = msgKey
                hashMap["TimeStamp"] = System.currentTimeMillis().toString()
                // Sign is added after every other entry, so it is computed from a map that already
                // holds them all.
                hashMap["Sign"] = RetrofitUtils.sign(hashMap)
                RetrofitUtils.getInstance().service.moduleNullUser("EditPassWord", hashMap)
                    .compose(NetworkScheduler.compose())
                    .subscribe(object : BaseHandleSubscriber<String>() {
                        override fun onSuccess(model: String) {
                            showMessage("修改密码成功，请重新登录程序")
                            // Logs out locally before switching to the login screen.
                            SpUtils.logout(mContext)
                            val intent = Intent(mContext, LoginActivity::class.java)
                            // CLEAR_TASK clears the task only when paired with NEW_TASK.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        }

                        override fun onFailed(code: String, fail: String) {
                            showMessage(fail)
                        }


                    })


            }
        })
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The countdown starts before the request and whatever its result; only a success
                // callback is given, so a failed request leaves msgKey as it was.
                timers.start()
                Utils.getCode(mContext, TeaApplication.mCurrentUser.phoneNumber.toString(), "4", object : Utils.OnGetCodeListener {
                    override fun onSuccess(str: String) {
                        this@UpdatePasswordActivity.msgKey = str
                    }
                })
            }
        })
    }

    override fun initView() {
        initToolbar(R.string.update_password)
    }
}
