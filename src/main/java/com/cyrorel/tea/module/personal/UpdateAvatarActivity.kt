/*
 * Supplies only the activity_update_avatar layout to BaseTeaActivity; every lifecycle hook and
 * click handler is empty, so the screen shows the layout with no behaviour of its own.
 */
package com.cyrorel.tea.module.personal

import android.os.Message
import android.view.View
import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity

class UpdateAvatarActivity : BaseTeaActivity(){
    override fun setLayoutId(): Int {
        return R.layout.activity_update_avatar
    }
    override fun handlerMessage(msg: Message?) {

    }

    override fun initData() {

    }

    override fun initSetListener() {

    }

    override fun initView() {

    }

    override fun onClick(v: View?) {

    }

}
