/*
 * Screen that only sets its layout and a toolbar titled from the enjoy_study string resource. It
 * loads no data, registers no listeners and ignores clicks and messages.
 */
package com.cyrorel.tea.module.course

import android.os.Message
import android.view.View

import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity

/**
 * 赏学
 */
class EnjoyStudyActivity : BaseTeaActivity() {
    override fun handlerMessage(msg: Message?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_enjoy_study
    }

    override fun initView() {
        initToolbar(R.string.enjoy_study)
    }

    override fun initData() {
    }

    override fun initSetListener() {
    }

    override fun onClick(v: View?) {
    }
}
