/*
 * Binds each video course to a card. The cover image gets a height set from the screen width, and
 * the card also shows the title, the latest-section line and a watched/total progress label.
 */
package com.cyrorel.tea.ui.mine

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MyKechengSpBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.WindowSizeUtil

class MyKechengSpAdapter(val list:MutableList<MyKechengSpBean>) : BaseQuickAdapter<MyKechengSpBean, BaseViewHolder>(R.layout.mine_activty_mykecheng_fragment_sp_item, list){
    override fun convert(helper: BaseViewHolder, item: MyKechengSpBean) {
        val layoutParams = helper.getView<ImageView>(R.id.iv).layoutParams
        val width = WindowSizeUtil.getWidth(mContext)
        // Height is the screen width divided by 1.95, truncated. For example, 1080 px gives 553.
        // The layoutParams object is changed in place before the cover loads.
        layoutParams.height = (width / 1.95).toInt()
        GlideUtils.roundLoad(mContext,item.cover,R.mipmap.moren,helper.getView(R.id.iv))
        helper.setText(R.id.tv_title,item.title)
        // For example, sectionNum 12 gives "已更新至第12节" followed by two spaces and the last
        // section's name.
        helper.setText(R.id.tv_classupdate,"已更新至第"+item.sectionNum + "节  "+item.lastSection.name)
        // For example, wathchNum 3 and sectionNum 12 show "3/12节".
        helper.setText(R.id.tv_watchprogress, "${item.wathchNum}/${item.sectionNum}节")
    }
}
