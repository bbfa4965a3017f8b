/*
 * Lists course buyers with a name, a purchase date and a round avatar, masking the phone number
 * when there is no nickname.
 */
package com.cyrorel.tea.ui.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.BuyUser
import com.cyrorel.tea.utils.GlideUtils

class SaledMemberAdapter(val list: List<BuyUser>) :
    BaseQuickAdapter<BuyUser, BaseViewHolder>(R.layout.pop_memberlist_item, list) {
    override fun convert(helper: BaseViewHolder, item: BuyUser) {
        // Without a nickname, show the phone number with its middle digits masked
        if ("" == item.nickname && item.phone.length > 8) {
            // Keeps the first three digits and everything from index 7, e.g. 12345678901 becomes
            // 用户123****8901; the length check keeps substring(7) in range.
            helper.setText(R.id.tv_name, "用户" + item.phone.substring(0, 3) + "****" + item.phone.substring(7, item.phone.length))
        } else {
            helper.setText(R.id.tv_name, item.nickname)
        }
        helper.setText(R.id.tv_startDate, item.createDate)
        GlideUtils.circleLoad(mContext, item.headerImg, R.mipmap.default_person, helper.getView<ImageView>(R.id.img_head))
    }
}
