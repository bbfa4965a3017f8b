/*
 * Second step of password recovery: it takes the phone number passed in by the first step and
 * checks that both new-password fields are filled. It then sends a signed FindPassWord request and
 * closes the screen when the server accepts it. initData must run before confirm is tapped,
 * because the listener reads the lateinit phone field. Server errors appear as messages and leave
 * the screen open for another try.
 */
package com.cyrorel.tea.module.personal

import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import java.util.HashMap

/**
 *@描述 重置密码
 */
class FindPassword2Activity : BaseTeaActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_find2_password
    }
    /**
     * Set in initData from the "phone" extra that FindPasswordActivity puts on its intent; reading
     * it earlier throws, since it is lateinit.
     */
    lateinit var phone: String
    override fun onClick(v: View?) {

    }

    override fun handlerMessage(msg: Message?) {

    }

    override fun initData() {
        phone = intent.getStringExtra("phone")
    }

    override fun initSetListener() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The checks run in order, so only the first empty field gets a message and
                // nothing is sent.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text)) {
                    showMessage("请输入新密码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_repassword).text)) {
                    showMessage("请重复输入新密码")
                    return
                }
                var map = HashMap<String,String>()
                map["PhoneNumber"] = phone
                map["PassWord"] = findViewById<EditText>(R.id.et_password).text.toString()
                map["PassWordAgain"] = findViewById<EditText>(R.id.et_repassword).text.toString()
                // TimeStamp has to be in the map before sign() runs, because the map is handed to
                // sign() as it stands at that moment; Sign itself is added last.
                map["TimeStamp"] = System.currentTimeMillis().toString()
                map["Sign"] = RetrofitUtils.sign(map)
                // The loading dialog is dismissed in onFailed; on success the activity finishes
                // instead.
                showLoadDialog()
                RetrofitUtils.getInstance().service.moduleNullUser("FindPassWord",map)
                        .compose(NetworkScheduler.compose())
                        .subscribe(object : BaseHandleSubscriber<String>(){
                            override fun onSuccess(model: String) {
                                showMessage("密码修改成功")
                                finish()
                            }

                            override fun onFailed(code: String, fail: String) {
                                dismissDialog()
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
