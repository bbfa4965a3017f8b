/*
 * Binds NewsBean items to home_fragment_xwzx_item rows for a news list. Each row gets a 30 px top
 * margin, a title, a read count, a formatted creation date and a thumbnail that is a third of
 * screenWidth wide at a 3:2 ratio, loaded rounded through GlideUtils with a placeholder.
 */
package com.cyrorel.tea.ui.home

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.NewsBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class XWZXRvAdapter(val screenWidth:Int , val list:MutableList<NewsBean>):BaseQuickAdapter<NewsBean,BaseViewHolder>(R.layout.home_fragment_xwzx_item,list){

    var mImg: ImageView? = null

    override fun convert(helper: BaseViewHolder, item: NewsBean) {
        val layoutParams=helper.getView<LinearLayout>(R.id.layout_xwzx_item).layoutParams as RecyclerView.LayoutParams
        layoutParams.topMargin=30
        helper.setText(R.id.tv_title,item.title)
        mImg=helper.getView<ImageView>(R.id.img)
        mImg?.layoutParams?.width=screenWidth/3
        // For example screenWidth 1080 gives a 360 px wide image and 360 / 1.5 = 240 px high.
        mImg?.layoutParams?.height=((screenWidth/3.0)/1.5).toInt()
        GlideUtils.roundLoad(mContext, item.cover, R.mipmap.moren, mImg)
        helper.setText(R.id.tv_viewed,"${item.readNum}人已看过")
        helper.setText(R.id.tv_sendtime,"${Utility.formatDate1(item.createDate)}发布")
    }
}
