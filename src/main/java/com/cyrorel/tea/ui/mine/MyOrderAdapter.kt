/*
 * Binds each MyOrderBean to an order row. The row shows the order number, the course cover, title
 * and unit price, the total paid and the quantity. A status string selects the label text and
 * which action buttons appear, with what styling. Taps on the two buttons go to the listener set
 * by setItemClickListener, together with the row's adapter position. The receiver must look up the
 * status at that position to know which action was shown.
 */
package com.cyrorel.tea.ui.mine

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MyOrderBean
import com.cyrorel.tea.utils.GlideUtils

class MyOrderAdapter(val list: List<MyOrderBean>) : BaseQuickAdapter<MyOrderBean, BaseViewHolder>(R.layout.mine_activity_myorder_item, list) {
    /**
     * Null until setItemClickListener is called; button taps do nothing before then.
     */
    var mClick:OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MyOrderBean) {
        helper.setText(R.id.txt_order_numb,"订单编号："+item.orderNumber)

        val courseInfo = item.courseInfo

        GlideUtils.roundLoad(mContext,courseInfo?.cover,R.mipmap.moren,helper.getView(R.id.img_good))

        // "1" shows awaiting payment, "2" completed and "3" closed. Any other value clears the
        // label, so a recycled row keeps no stale status.
        if ("1" == item.status) {
            helper.setText(R.id.txt_status, "待付款")
        } else if ("2" == item.status) {
            helper.setText(R.id.txt_status, "已完成")
        } else if ("3" == item.status) {
            helper.setText(R.id.txt_status, "已关闭")
        }else {
            helper.setText(R.id.txt_status, "")
        }
        helper.setText(R.id.txt_name,courseInfo?.title)
        helper.setText(R.id.txt_price,"¥"+(courseInfo?.price ?: ""))
        helper.setText(R.id.txt_total_price,"¥"+item.payPrice)
        helper.setText(R.id.txt_num,"× "+item.num)

        // For "1", both buttons show: txt1 is a grey cancel-order button and txt2 is a red pay-now
        // button. For "2" and "3", txt1 is hidden and txt2 becomes a grey delete-order button.
        // Other statuses change neither button, so a recycled row keeps the settings of the row it
        // showed before.
        if ("1" == item.status) {
            helper.setVisible(R.id.txt1,true)
            helper.setVisible(R.id.txt2,true)

            helper.setBackgroundRes(R.id.txt1,R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt1,mContext.resources.getColor(R.color.gray_66))
            helper.setText(R.id.txt1,"取消订单")

            helper.setBackgroundRes(R.id.txt2,R.drawable.rectangle_red9d_corner30)
            helper.setTextColor(R.id.txt2,mContext.resources.getColor(R.color.red_9D))
            helper.setText(R.id.txt2,"立即付款")

        } else if ("2" == item.status) {
            helper.setVisible(R.id.txt1,false)
            helper.setVisible(R.id.txt2,true)

            helper.setBackgroundRes(R.id.txt2,R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt2,mContext.resources.getColor(R.color.gray_66))
            helper.setText(R.id.txt2,"删除订单")
        } else if ("3" == item.status) {
            helper.setVisible(R.id.txt1,false)
            helper.setVisible(R.id.txt2,true)

            helper.setBackgroundRes(R.id.txt2,R.drawable.rectangle_gray_corner30)
            helper.setTextColor(R.id.txt2,mContext.resources.getColor(R.color.gray_66))
            helper.setText(R.id.txt2,"删除订单")
        }

        // The listeners are replaced on every bind. Each one reads adapterPosition when clicked
        // rather than capturing a position, so it reports the row's current place after items
        // shift. RecyclerView gives -1 if the row is being removed.
        helper.getView<TextView>(R.id.txt1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                mClick?.txt1Click(v,helper.adapterPosition)
            }
        })

        helper.getView<TextView>(R.id.txt2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                mClick?.txt2Click(v,helper.adapterPosition)
            }
        })
    }

    fun setItemClickListener(click:OnItemClickListener){
        this.mClick = click
    }

    /**
     * There is one callback per button. What the button means depends on the item's status, as set
     * in convert.
     */
    interface OnItemClickListener{
        fun txt1Click(view: View,pos: Int)
        fun txt2Click(view: View,pos: Int)
    }
}
