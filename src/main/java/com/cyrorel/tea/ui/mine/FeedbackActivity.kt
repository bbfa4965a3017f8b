/*
 * Collects free-text feedback and submits it through the presenter. The submit button tracks the
 * input and is enabled only while the input holds at least one character. Pressing it posts the
 * current text. The presenter answers with either a success callback, which toasts and closes the
 * screen, or an error callback, which shows the message and keeps the text for another try.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.FeedbackContract
import com.cyrorel.tea.mvp.FeedbackPresenter

class FeedbackActivity : BaseInjectActivity<FeedbackPresenter>(), FeedbackContract.View {

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "意见反馈"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        initListener()
    }

    fun initListener() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The text is read at click time, not cached from the watcher.
            mPresenter.postFeedback(findViewById<EditText>(R.id.edt_feedback).text.toString())
        }
        findViewById<EditText>(R.id.edt_feedback).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Any character counts, so whitespace-only input still enables sending.
                findViewById<Button>(R.id.btn_ok).isEnabled = s.length > 0
            }
        })
    }

    override fun postFeedbackSuccess() {
        ToastUtils.showShort("反馈成功")
        finish()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
    }

}
