/*
 * Renders the activity's mixed list. Type 1 entries become a header that shows the title. Type 2
 * entries become a trip card with a rounded cover image, a formatted start date and site, and a
 * signup count. The card image is sized from the screen width passed in.
 */
package com.cyrorel.tea.ui.home

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.ClickEntity
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class YTFJRvAdapter(val mScreenWidth: Int, val list: List<ClickEntity>) : BaseMultiItemQuickAdapter<ClickEntity, BaseViewHolder>(list),
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        TODO("not implemented")
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        TODO("not implemented")
    }

    /**
     * These codes match the first ClickEntity argument the activity uses: 1 for headers, 2 for
     * trips.
     */
    init {
        addItemType(2, R.layout.home_fragment_ytfj_item_normal)
        addItemType(1, R.layout.home_fragment_ytfj_item_head)
    }
    override fun convert(helper: BaseViewHolder, item: ClickEntity) {
        when (helper.itemViewType) {
            1 -> helper.setText(R.id.tv_header_title,item.title)
            2 ->{

                helper.setText(R.id.title, item.title)
                val img = helper.getView<ImageView>(R.id.img)
                val imgParams = img.layoutParams
                // The image is one third of the screen wide with a 3:2 ratio, so a 1080-pixel
                // screen gives 360 by 240.
                imgParams.width = mScreenWidth / 3
                imgParams.height = (mScreenWidth / 3 / 1.5).toInt()
                GlideUtils.roundLoad(mContext, item.cover, R.mipmap.moren, img)
                // Reads as the formatted date, a dot, the site, then the departure suffix.
                helper.setText(R.id.tv_content_address, Utility.formatDate(item.startDate) +"•" + item.startSite + "出发" )
                helper.setText(R.id.tv_content_number, "已报" + item.buyNum + "人")
            }



        }
    }
}
