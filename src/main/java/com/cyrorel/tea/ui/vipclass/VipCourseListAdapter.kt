/*
 * Binds each VipCourse to a row that shows its name, time range, join count, cover and sign label.
 * The cover size is derived from the screen width. Taps on the sign label are passed with the row
 * position to the registered click callback, so the activity decides what signing does.
 */
package com.cyrorel.tea.ui.vipclass

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.utils.GlideUtils

class VipCourseListAdapter(val mList: List<VipCourse>, val screenWidth: Int) : BaseQuickAdapter<VipCourse, BaseViewHolder>(R.layout.vipclass_activity_courselist_item, mList) {
    override fun convert(helper: BaseViewHolder, item: VipCourse) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_starttime, item.classDate + item.startTime + "-" + item.endTime)
            .setText(R.id.tv_signnum, "已报${item.joinNum}人")
        // cover is a third of the screen wide with a 3:2 aspect ratio
        helper.getView<ImageView>(R.id.img).layoutParams.height = (screenWidth / 3.0 / 1.5).toInt();
        // For example, with screenWidth 1080 the width is 1080/3 = 360 and the height is
        // 1080/3.0/1.5 = 240.
        helper.getView<ImageView>(R.id.img).layoutParams.width = screenWidth / 3
        GlideUtils.roundLoad(mContext, item.cover, R.mipmap.moren, helper.getView<ImageView>(R.id.img))
        // Comparing with "1" on the left means a null isSign simply shows "签到".
        if ("1" == item.isSign) {
            helper.setText(R.id.tv_sign, "已签");
        } else {
            helper.setText(R.id.tv_sign, "签到");
        }
        // The listener is set again on every bind, and adapterPosition is read at tap time, so the
        // position reflects where the row is when tapped.
        helper.getView<TextView>(R.id.tv_sign).setOnClickListener {
            click?.signClick(helper.adapterPosition)
        }
    }

    /**
     * Until setOnRecyclerItemClick is called, this is null and sign taps do nothing.
     */
    var click: onRecyclerItemClick? = null

    fun setOnRecyclerItemClick(click: onRecyclerItemClick) {
        this.click = click;
    }

    interface onRecyclerItemClick {
        fun signClick(pos: Int)
    }

}
