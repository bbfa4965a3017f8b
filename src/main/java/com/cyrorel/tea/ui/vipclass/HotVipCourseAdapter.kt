/*
 * Binds each VIP course to a row with its name, date and time range, enrolment count, and a
 * rounded cover scaled to the screen width.
 */
package com.cyrorel.tea.ui.vipclass

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.utils.GlideUtils

class HotVipCourseAdapter(val mList: MutableList<VipCourse>, val screenWidth: Int) : BaseQuickAdapter<VipCourse, BaseViewHolder>(R.layout.vipclass_fragment_item_1, mList) {

    override fun convert(helper: BaseViewHolder, item: VipCourse) {
        helper.setText(R.id.txt_name, item.name)
        helper.setText(R.id.txt_class_time, "${item.classDate}${item.startTime}-${item.endTime}")
        helper.setText(R.id.txt_baoming_num, "已报${item.joinNum}人")

        // The image is one third of the screen wide with a 3:2 ratio, so a 1080-pixel screen gives
        // 360 by 240.
        helper.getView<ImageView>(R.id.img).layoutParams.height = (screenWidth.toDouble() / 3 / 1.5).toInt()
        helper.getView<ImageView>(R.id.img).layoutParams.width = screenWidth / 3

        GlideUtils.roundLoad(mContext, item.cover, R.mipmap.moren, helper.getView<ImageView>(R.id.img))
    }
}
