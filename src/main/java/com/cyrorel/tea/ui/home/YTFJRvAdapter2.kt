/*
 * A single-type variant that binds YtfjBean records directly into the same trip card layout that
 * YTFJRvAdapter uses for type 2 rows, with the same image sizing and text.
 */
package com.cyrorel.tea.ui.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.YtfjBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class YTFJRvAdapter2(val screenWidth: Int, val list:List<YtfjBean>): BaseQuickAdapter<YtfjBean, BaseViewHolder>(R.layout.home_fragment_ytfj_item_normal,list) {
    override fun convert(helper: BaseViewHolder, item: YtfjBean) {
        helper.setText(R.id.title,item.title)
        val img = helper.getView<ImageView>(R.id.img)
        val imgParams = img.layoutParams
        imgParams.width = screenWidth / 3
        // The integer third of the width is divided by 1.5 and truncated: 1080 gives 360 wide and
        // 240 high, and 1000 gives 333 wide and 222 high.
        imgParams.height =( (screenWidth / 3/1.5).toInt())
        GlideUtils.roundLoad(mContext, item.cover, R.mipmap.moren, img)
        helper.setText(R.id.tv_content_address, Utility.formatDate(item.startDate) +"•" + item.startSite + "出发" )
        helper.setText(R.id.tv_content_number, "已报" + item.buyNum + "人")
    }

}
