/*
 * Binds teacher cards into a two-column grid, sizing each card from the window width and pinning
 * it to the outer side of its column.
 */
package com.cyrorel.tea.ui.home

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.TeacherBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.WindowSizeUtil

class TCSZAdapter(val list: List<TeacherBean>) :
    BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.home_activity_tcsz_item, list) {
    override fun convert(helper: BaseViewHolder, item: TeacherBean) {
        // On a window 1080 pixels wide, a card is 484 wide and 683 tall.
        val params = FrameLayout.LayoutParams((WindowSizeUtil.getWidth(mContext).toDouble() / 2.23).toInt(),
            (WindowSizeUtil.getWidth(mContext).toDouble() / 1.58).toInt())
        GlideUtils.normalLoad(mContext, item.img, R.mipmap.moren, helper.getView<ImageView>(R.id.iv_card))
        // Left column cards hug the left edge, right column cards the right edge
        if (helper.adapterPosition % 2 == 0) {
            params.gravity= Gravity.LEFT or Gravity.CENTER_VERTICAL
            helper.getView<ImageView>(R.id.iv_card).layoutParams = params
        } else if (helper.adapterPosition % 2 == 1) {
            params.gravity= Gravity.RIGHT or Gravity.CENTER_VERTICAL
            helper.getView<ImageView>(R.id.iv_card).layoutParams = params
        }
    }
}
