/*
 * Shows the user's messages in a list where each row swipes open a delete button, and lets the
 * user delete one message or clear them all through the presenter. onCreate wires the swipe menu,
 * the menu click listener, the adapter and an empty view, then asks the presenter for messages.
 * The presenter answers through getMessageSuccess, delMsgSuccess and delMsgAllSuccess. Each
 * callback edits mList, the list the adapter was built over, and then notifies the adapter. delPos
 * carries the row of a single delete from the click to its success callback.
 */
package com.cyrorel.tea.ui.mine

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MessageContract
import com.cyrorel.tea.mvp.MessagePresenter
import com.cyrorel.tea.mvp.MsgBean
import kotlinx.android.synthetic.main.mine_activity_message.*

class MessageActivity : BaseInjectActivity<MessagePresenter>(), MessageContract.View {
    // Row index of the latest single-delete request; delMsgSuccess removes this index once the
    // presenter reports success.
    private var delPos = 0
    private var start = 0
    // Kept as one instance for the activity's life; callbacks clear and refill it instead of
    // assigning a new list.
    private var mList = ArrayList<MsgBean>()

    private var limit =10
    // Created on first use in onCreate, after mList exists.
    private val mAdapter by lazy {
        MessageAdapter(mList)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_message
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "消息"
        btn_back.visibility = View.VISIBLE
        title_right.text = "清空"
        title_right.visibility = View.VISIBLE
        srv_msg.setSwipeMenuCreator(swipeMenuCreator)
        srv_msg.setOnItemMenuClickListener(mMenuItemClickListener)
        srv_msg.adapter = mAdapter
        // Inflated with srv_msg for layout params but not attached (false); if context is null the
        // adapter gets a null empty view.
        val emptyView=context?.let { LayoutInflater.from(it).inflate(R.layout.emptyview,srv_msg,false) }
        mAdapter.setEmptyView(emptyView)
        initListener()
        // Called last, so the listeners and adapter are in place before any result arrives.
        mPresenter.getMessage()
    }

    fun initListener(){
        title_right.setOnClickListener {
            // Clearing waits for confirmation; the list itself only empties in delMsgAllSuccess.
            showDialog1("是否确定清空消息列表")
        }

    }
    fun showDialog1(msg: String) {
        val dialog = Dialog(this,R.style.dialog)
        dialog.setContentView(R.layout.dialog_common)
        // Touches outside the dialog do not close it, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val ok = dialog.findViewById<TextView>(R.id.txt_ok)
        val cancel = dialog.findViewById<TextView>(R.id.txt_cancel)
        val tv_tip = dialog.findViewById<TextView>(R.id.txt_tip)
        tv_tip.text=msg
        // The dialog closes before the request, and rows stay visible until the presenter reports
        // success.
        ok.setOnClickListener {
            dialog.dismiss()
           mPresenter.delMsgAll()
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
    }
    // Replaces the whole list rather than appending.
    override fun getMessageSuccess(list: List<MsgBean>) {
        mList.clear()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }


    // Gives every row one right-side delete item, 70dp-dimension wide and as tall as the row.
    val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val width = resources.getDimensionPixelSize(R.dimen.dp_70)

        val deleteItem = SwipeMenuItem(this)
            .setBackground(R.color.yellow_ffa)
            .setText("删除")
            .setTextColor(Color.WHITE)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu?.addMenuItem(deleteItem)
    }

    // Closes the menu, remembers the row, then sends that row's message id.
    val mMenuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge?.closeMenu()
        delPos = adapterPosition
        mPresenter.delMsg(mList[adapterPosition].id)
    }

    override fun delMsgSuccess() {
        // Skips the removal when the list is already empty.
        if (mList.size>0){
            mList.removeAt(delPos)
            mAdapter.notifyDataSetChanged()
        }

    }

    override fun delMsgAllSuccess() {
        mList.clear()
        mAdapter.notifyDataSetChanged()
    }
}
