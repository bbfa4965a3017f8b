/*
 * Binds shop rows that show the name, the formatted distance joined to the address, and a map
 * icon. Taps on the icon go to the listener given to setItemClickListener, together with the row's
 * adapter position.
 */
package com.cyrorel.tea.ui.vipclass

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.ShopBean
import com.cyrorel.tea.utils.Utility

/**
 * 选择店铺 adapter
 */
class SelectShopAdapter (val list:List<ShopBean>):BaseQuickAdapter<ShopBean,BaseViewHolder>(R.layout.vipclass_activity_selectshop_item,list){
    var mClick:OnItemClickListener?=null
    override fun convert(helper: BaseViewHolder, item: ShopBean) {
        helper.setText(R.id.tv_shop_name,item.name)
        helper.setText(R.id.tv_shop_address,Utility.formatDistance(item.distance)+" | "+item.address)
        // A new click handler is attached each time a row is bound; adapterPosition is read when
        // the click happens, so it gives the row's current position.
        helper.getView<ImageView>(R.id.iv_map).setOnClickListener {
            mClick?.mapClick(it,helper.adapterPosition)
        }
    }

    interface OnItemClickListener{
        fun mapClick(view:View,pos:Int)
    }
    fun setItemClickListener(click:OnItemClickListener){
        this.mClick = click
    }

}
