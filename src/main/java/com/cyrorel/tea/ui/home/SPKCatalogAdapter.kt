/*
 * Binds one lesson per catalog row: its name, a formatted duration, either a free label or a pay
 * button, and a play marker. The free flag picks between the label and the button, and in the paid
 * case isValueable picks whether the button is shown. isPlaying alone sets the marker icon and the
 * name colour.
 */
package com.cyrorel.tea.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.SPKCatalogBean
import com.cyrorel.tea.utils.Utility

class SPKCatalogAdapter(val list: List<SPKCatalogBean>) :
    BaseQuickAdapter<SPKCatalogBean, BaseViewHolder>(R.layout.home_activity_spk_detail_fragment1_item, list) {
    override fun convert(helper: BaseViewHolder, item: SPKCatalogBean) {
        helper.setText(R.id.tv_name, item.name)
        // Duration is in seconds; widening to Long before multiplying by 1000 gives milliseconds
        // without Int overflow, e.g. 90 becomes 90000.
        helper.setText(R.id.tv_duration, Utility.generateTime(item.duration.toLong() * 1000))

        if ("1" == item.isFree) {
            helper.setVisible(R.id.btn_payType, false)
            helper.setVisible(R.id.tv_free, true)
        } else {
            helper.setVisible(R.id.tv_free, false)
            if (item.isValueable) {
                helper.setGone(R.id.btn_payType, false)
            } else {
                helper.setVisible(R.id.btn_payType, true)
                helper.setText(R.id.btn_payType, item.startDate)
            }
        }

        if (item.isPlaying) {
            helper.setImageResource(R.id.iv_play_tag, R.mipmap.lingxing_green)
            helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.black_11))
        } else {
            helper.setImageResource(R.id.iv_play_tag, R.mipmap.lingxing)
            helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.gray_aa))
        }
    }
}
