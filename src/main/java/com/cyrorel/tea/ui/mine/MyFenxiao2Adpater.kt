/*
 * Binds each agent order to a list row: product name, price with a yuan sign, the buyer's circular
 * avatar with a default image, nickname and a formatted creation date. The list passed in is the
 * activity's own, so rows change after the activity notifies.
 */
package com.cyrorel.tea.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.AgentOrderBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

//我的分销
class MyFenxiao2Adpater(val list:MutableList<AgentOrderBean>) : BaseQuickAdapter<AgentOrderBean, BaseViewHolder>(R.layout.mine_activity_fenxiao2_item, list){
    override fun convert(helper: BaseViewHolder, item: AgentOrderBean) {
        helper.setText(R.id.tv_title, item.productName)
        // The price is concatenated without number formatting, so a payPrice of 12.5 shows as
        // ¥12.5.
        helper.setText(R.id.tv_price, "¥" + item.payPrice)
        GlideUtils.circleLoad(mContext,item.headerImg,R.mipmap.moren,helper.getView(R.id.iv_person))

        helper.setText(R.id.tv_name,item.nickname)
        helper.setText(R.id.tv_time,Utility.formatDate5(item.createDate))
    }
}
