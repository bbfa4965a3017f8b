/*
 * Binds each MyKechengZbBean to a row: it sizes the cover image from the screen width, loads the
 * cover rounded with a placeholder, and fills in the title and start-time text.
 */
package com.cyrorel.tea.ui.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MyKechengZbBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.WindowSizeUtil

class MyKechengZbAdapter(val list: List<MyKechengZbBean>) : BaseQuickAdapter<MyKechengZbBean, BaseViewHolder> (R.layout.mine_activty_mykecheng_fragment_zb_item,list) {

    override fun convert(helper: BaseViewHolder, item: MyKechengZbBean?) {
        var layoutParams = helper.getView<ImageView>(R.id.iv)!!.layoutParams

        // The height is screen width / 1.95, truncated. For example, 1080 px gives 553.8, which
        // becomes 553.
        layoutParams.height = (WindowSizeUtil.getWidth(mContext) / 1.95).toInt()
        GlideUtils.roundLoad(mContext,item?.cover,R.mipmap.moren,helper.getView<ImageView>(R.id.iv))



        helper.setText(R.id.txt_name,item?.title)

        // If item is null, ?. yields null and the string concatenation shows the text "null".
        helper.setText(R.id.txt_time,"开播时间："+item?.liveTime)
    }
}
