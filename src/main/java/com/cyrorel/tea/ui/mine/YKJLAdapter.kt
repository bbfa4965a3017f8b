/*
 * Binds each reservation record to a list row showing the course name, a cover sized to half the
 * screen width, the class time, the shop address and one action button. The button's label depends
 * on whether the class time has passed. Its tap reaches the host only through OnRecyclerClick,
 * which must first be registered with setRecyclerClickListener.
 */
package com.cyrorel.tea.ui.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.YKJLBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class YKJLAdapter(val list: MutableList<YKJLBean>, val screenWidth: Int) : BaseQuickAdapter<YKJLBean, BaseViewHolder>(R.layout.mine_activity_ykjl_item, list) {


    var click: OnRecyclerClick? = null

    override fun convert(helper: BaseViewHolder, item: YKJLBean) {
        helper.setText(R.id.txt_name, item.course?.name)

        // A 1080-pixel-wide screen gives a 540-pixel-tall cover.
        helper.getView<ImageView>(R.id.iv).layoutParams.height = screenWidth / 2

        GlideUtils.roundLoad(mContext, item.course?.cover, R.mipmap.moren, helper.getView<ImageView>(R.id.iv))

        helper.setText(R.id.txt_class_time, "上课时间：${item.course?.classDate} ${item.course?.startTime}-${item.course?.endTime}")
        helper.setText(R.id.txt_class_addr, "上课地点：${item.shop?.address}")

        // Past classes can only be removed from the list, upcoming ones can be cancelled
        if (!Utility.compareCurDate("${item.course?.classDate}${item.course?.startTime}"))
            helper.setText(R.id.txt1, "删除记录")
        else
            helper.setText(R.id.txt1, "取消预约")

        // The position is read when the button is tapped, not when the row is bound, so it stays
        // correct after rows move.
        helper.getView<TextView>(R.id.txt1).setOnClickListener {
            click?.onCancelClick(helper.adapterPosition, it)
        }

    }


    fun setRecyclerClickListener(click: OnRecyclerClick) {
        this.click = click
    }

    interface OnRecyclerClick {
        fun onCancelClick(pos: Int, view: View)
    }

}
