/*
 * Binds one live-session row per MyZhiboBean, sizing the cover image from the screen width and
 * loading it rounded. The row text depends on which tab the adapter was built for. Tab 0 shows the
 * start date and hides the duration; any other tab shows the end date and a duration in minutes.
 */
package com.cyrorel.tea.ui.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MyZhiboBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class MyZhiboAdapter(val list: MutableList<MyZhiboBean>, val tabPos: Int,val screenWidth:Int) : BaseQuickAdapter<MyZhiboBean, BaseViewHolder>(R.layout.mine_activity_zhibo_item, list) {
    override fun convert(helper: BaseViewHolder, item: MyZhiboBean) {
        // Both sides scale with the screen width. For example, screenWidth 1080 gives width
        // (1080/3.53).toInt() = 305 and height (1080/4.69).toInt() = 230.
        helper.getView<ImageView>(R.id.iv).layoutParams.width=(screenWidth/3.53).toInt()
        helper.getView<ImageView>(R.id.iv).layoutParams.height=(screenWidth/4.69).toInt()
        GlideUtils.roundLoad(mContext,item.cover,R.mipmap.moren,helper.getView<ImageView>(R.id.iv))
        helper.setText(R.id.tv_title,item.title)
        // Only tabPos 0 gets the start-time layout; every other value falls into the else branch.
        if (tabPos==0){
            helper.setText(R.id.tv_time,"开播时间："+Utility.formatDate4(item.startDate))
            helper.setText(R.id.tv_totaltime,"建议时长：")
            helper.setVisible(R.id.tv_totaltime,false)
        }else{
            helper.setText(R.id.tv_time,"结束时间："+Utility.formatDate4(item.liveEndTime))
            helper.setText(R.id.tv_totaltime,"直播时长："+Utility.getDiff(item.liveTime,item.liveEndTime)+"分钟")
            helper.setVisible(R.id.tv_totaltime,true)
        }



    }
}
