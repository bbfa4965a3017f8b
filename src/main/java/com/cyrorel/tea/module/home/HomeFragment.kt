/*
 * Fragment that supplies the fragment_home layout to its base class. Its data, view, listener and
 * message hooks are empty, so the layout is shown as inflated.
 */
package com.cyrorel.tea.module.home

import android.os.Message
import android.view.View

import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaFragment

open class HomeFragment : BaseTeaFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {

    }

    override fun initView(fragment: View?) {

    }

    override fun setViewListener() {

    }

    override fun handlerMessage(msg: Message?) {

    }
}
