/*
 * Sends user feedback text. A text watcher keeps a counter label in step with the feedback field
 * as it is edited; the confirm button runs checkData and, when it passes, shows a loading dialog
 * and submits the text with the user id, a timestamp and a signature through doWrite. Success
 * dismisses the dialog, shows a message and closes the screen; failure dismisses the dialog and
 * shows the returned message, leaving the text in place for another try.
 */
package com.cyrorel.tea.module.setting

import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils

/**
 * 意见反馈
 */

class FeedBackActivity : BaseTeaActivity() {
    override fun onClick(v: View?) {
    }

    override fun handlerMessage(msg: Message?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun initData() {
    }

    override fun initSetListener() {
        findViewById<EditText>(R.id.et_feed_back).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 500, so 12 typed characters read "12/500"; a null
                // Editable would print "null/500". Nothing here stops input past 500.
                findViewById<TextView>(R.id.tv_last).text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (checkData()) {
                    showLoadDialog()
                    val hashMap = HashMap<String, String>(8)
                    hashMap["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
                    hashMap["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
                    hashMap["Contents"] = findViewById<EditText>(R.id.et_feed_back).text.toString()
                    hashMap["TimeStamp"] = System.currentTimeMillis().toString()
                    // Sign is added after every other entry, so it is computed from the full map.
                    hashMap["Sign"] = RetrofitUtils.sign(hashMap)
                    RetrofitUtils.getInstance().service.doWrite(hashMap)
                        .compose(NetworkScheduler.compose())
                        .subscribe(object : BaseHandleSubscriber<String>() {
                            override fun onSuccess(model: String) {
                                dismissDialog()
                                showMessage("意见反馈成功")
                                finish()
                            }

                            override fun onFailed(code: String, fail: String) {
                                dismissDialog()
                                showMessage(fail)
                            }
                        })
                }
            }
        })
    }

    /**
     * Returns false after showing a prompt when the field is empty; text made only of spaces has a
     * length above zero and passes.
     */
    private fun checkData(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_feed_back).text)) {
            showMessage("请输入反馈意见")
            return false
        }
        return true
    }

    override fun initView() {
        initToolbar(R.string.feed_back)
    }
}
