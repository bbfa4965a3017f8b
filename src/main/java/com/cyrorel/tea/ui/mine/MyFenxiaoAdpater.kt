/*
 * Binds each subset member to a row: circular avatar, a display name, and the member's monthly and
 * total amounts as given. The name falls back to a masked phone number when the nickname is empty.
 */
package com.cyrorel.tea.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.SubsetBean
import com.cyrorel.tea.utils.GlideUtils

//我的分销
class MyFenxiaoAdpater(val list:MutableList<SubsetBean>) : BaseQuickAdapter<SubsetBean, BaseViewHolder>(R.layout.mine_activity_fenxiao_item, list){
    override fun convert(helper: BaseViewHolder, item: SubsetBean) {
        GlideUtils.circleLoad(mContext,item.headerImg,R.mipmap.default_person,helper.getView(R.id.iv_person))
        // Without a nickname, show the phone number with its middle digits masked
        if ("" == item.nickname && item.phone.length > 8) {
            helper.setText(R.id.tv_name, item.phone.substring(0, 3) + "****" + item.phone.substring(7, item.phone.length))
        } else {
            helper.setText(R.id.tv_name, item.nickname)
        }
        // Both amounts are shown as received, with no currency sign or formatting.
        helper.setText(R.id.tv_current, item.monthMoney)
        helper.setText(R.id.tv_total, item.totalMoney)
    }
}
