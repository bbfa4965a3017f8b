/*
 * Lists the user's course bookings, with pull-to-refresh and cancelling. onCreate binds an adapter
 * around mList and requests the records. A refresh resets start and asks again.
 * getSubscribesSuccess clears the list when start is 0, appends the results and sets the adapter's
 * load-more state. Cancelling goes through a confirmation dialog to the presenter, and its success
 * reloads from the start.
 */
package com.cyrorel.tea.ui.mine

import android.app.Dialog
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.YKJLBean
import com.cyrorel.tea.utils.WindowSizeUtil

/**
 * 约课记录
 */
class YKJLActivity : BaseInjectActivity<YKJLPresenter>(), YKJLContract.View {

    /**
     * Shared with YKJLAdapter; mutating it and then notifying the adapter is how the list updates.
     */
    private var mList: ArrayList<YKJLBean> = ArrayList()
    private var mAdapter: YKJLAdapter? = null
    /**
     * Zero means the next result replaces the list instead of being appended to it.
     */
    private var start = 0
    private var limit = 10

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_ykjl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "约课记录"
        val btn_back = findViewById<ImageButton>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
        mAdapter = YKJLAdapter(mList, WindowSizeUtil.getWidth(this))
        findViewById<RecyclerView>(R.id.rv_ykjl).adapter = mAdapter
        initListener()
        mPresenter.getSubscribes()
    }

    fun initListener() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_ykjl).setOnRefreshListener {
            start = 0
            mAdapter?.loadMoreComplete()
            mPresenter.getSubscribes()
        }
        mAdapter?.setRecyclerClickListener(object : YKJLAdapter.OnRecyclerClick {
            override fun onCancelClick(pos: Int, view: View) {
                // pos indexes mList, so the id is taken from the record at the tapped row.
                showDialog1(mList.get(pos).id)
            }
        })
    }

    /**
     * Touching outside the dialog does not close it; only the OK button sends the cancel request.
     */
    fun showDialog1(id: String) {
        var dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_common)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val txt_ok = dia.findViewById<TextView>(R.id.txt_ok)
        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        val txt_tip = dia.findViewById<TextView>(R.id.txt_tip)
        txt_tip.text = "是否确定取消此预约"
        txt_ok.setOnClickListener {
            dia.dismiss()
            mPresenter.cancelSubscribe(id)
        }
        txt_cancel.setOnClickListener {
            dia.dismiss()
        }
    }

    override fun getSubscribesSuccess(list: List<YKJLBean>) {
        // Stops the refresh spinner for both pull-to-refresh and plain reloads.
        findViewById<SwipeRefreshLayout>(R.id.refresh_ykjl).isRefreshing = false
        if (start == 0)
            mList.clear()
        // An empty reply calls loadMoreEnd; a non-empty one is appended and calls
        // loadMoreComplete.
        if (!list.isEmpty()) {
            mList.addAll(list)
            mAdapter?.loadMoreComplete()
        } else {
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun cancelSubscribeSuccess() {
        // Resetting start makes the reload replace the list, so the cancelled booking's new state
        // is shown.
        start = 0
        mPresenter.getSubscribes()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        super<BaseInjectActivity>.showErrorMsg(code, msg)
        findViewById<SwipeRefreshLayout>(R.id.refresh_ykjl).isRefreshing = false
    }
}
