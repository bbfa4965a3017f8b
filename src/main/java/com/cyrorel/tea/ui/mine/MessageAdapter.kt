/*
 * Binds each MsgBean to a mine_activity_message_item row by filling its title, content and
 * creation-date text views; the list passed in becomes the adapter's data.
 */
package com.cyrorel.tea.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MsgBean

class MessageAdapter(val list: List<MsgBean>) : BaseQuickAdapter<MsgBean, BaseViewHolder>(
        R.layout.mine_activity_message_item, list) {

      override fun convert(helper: BaseViewHolder, item: MsgBean) {
         helper.setText(R.id.tv_msg_title, item.title)
          helper.setText(R.id.tv_msg_content, item.content)
          helper.setText(R.id.tv_msg_time, item.createDate)
     }


 }
