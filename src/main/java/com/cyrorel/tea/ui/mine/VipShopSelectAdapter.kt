/*
 * Fills each membership row with the shop name and address, then either an expiry line or a
 * lifetime label, chosen by vipType.
 */
package com.cyrorel.tea.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.VipShopSelectBean
import com.cyrorel.tea.utils.Utility

class VipShopSelectAdapter(val list: List<VipShopSelectBean>)
    : BaseQuickAdapter<VipShopSelectBean, BaseViewHolder>(R.layout.mine_activity_vipshop_select_item, list) {
    override fun convert(helper: BaseViewHolder, item: VipShopSelectBean) {
        // A null shop renders as "null(null)", because the string template prints the null results
        // of the safe calls.
        helper.setText(R.id.tv_name, "${item.shop?.name}(${item.shop?.address})")
        // Only vipType "1" shows the formatted end date; any other value, including null, shows
        // the lifetime label.
        if ("1" == item.vipType) {
            helper.setText(R.id.tv_time, "将于${Utility.formatDate(item.vipEndDate)}到期")
        } else {
            helper.setText(R.id.tv_time, "终身会员")
        }

    }
}
