/*
 * Shows a paged list of trips with upcoming and past groups, each under one header row, and opens
 * a detail screen when a row is tapped. onCreate builds the adapter over the shared mMultiList,
 * wires the listeners, then requests page current. Refresh and load-more only change current and
 * call getYtfjs; getYtfjsSuccess then rebuilds or extends mMultiList and adopts the page numbers
 * the response reports.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.ClickEntity
import com.cyrorel.tea.bean.YtfjData
import com.cyrorel.tea.mvp.YTFJContract
import com.cyrorel.tea.mvp.YTFJPresenter
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.WindowSizeUtil
import kotlinx.android.synthetic.main.home_activity_ytfj.*

/**游茶访茶
 */
class YTFJActivity : BaseInjectActivity<YTFJPresenter>(),YTFJContract.View {
    override fun getLayout()=R.layout.home_activity_ytfj

    private var mAdapter: YTFJRvAdapter? = null

    // Set once each header row has been added and kept across pages, so a later page never adds a
    // second header; cleared only when page 1 arrives.
    private var hasAddedRecentHeader = false
    private var hasAddedPastHeader = false

    // Page count from the last response; load-more stops once current reaches it.
    private var totalPages = 0

    // Mixed rows of type 1 (header) and type 2 (trip) that the adapter renders; the activity
    // changes it and then calls notifyDataSetChanged.
    private var mMultiList = ArrayList<ClickEntity>()

    // 1-based page index sent to the presenter, overwritten by the page number each successful
    // response carries.
    private var current = 1
    private var limit = 10

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "荼草师资"
        btn_back.visibility = View.VISIBLE

        mAdapter = YTFJRvAdapter(WindowSizeUtil.getWidth(this), mMultiList)
        rv_ytfj.adapter=mAdapter
        mAdapter?.notifyDataSetChanged()
        initListener()
        getYtfjs()
    }

    fun initListener() {
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // position indexes mMultiList directly, so header rows count toward it; they open
                // nothing.
                if (mMultiList[position].itemType != 2) return
                val intent = Intent(this@YTFJActivity.activity, YTFJDetailActivity::class.java)
                intent.putExtra("title", mMultiList[position].title)
                intent.putExtra("id", mMultiList[position].id)
                this@YTFJActivity.startActivity(intent)
            }

        }
        refresh_ytfj.setOnRefreshListener {
            // Going back to page 1 makes the success handler clear the list and header flags
            // before refilling.
            current = 1
            mAdapter?.loadMoreComplete()
            getYtfjs()
        }

        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // With totalPages 3 and current 3 no request is sent; when the only page is 1 the
                // argument is false.
                if (current == totalPages) {
                    mAdapter?.loadMoreEnd(current > 1)
                } else {
                    current++
                    getYtfjs()
                }
            }
        }, rv_ytfj)
    }


    fun getYtfjs() {
        mPresenter.getYtfjs(current,limit)
    }

    override fun getYtfjsSuccess(data: YtfjData) {
        current = data.current
        totalPages = data.pages

        refresh_ytfj.isRefreshing = false
        // Only a first-page response replaces the list; later pages append.
        if (current==1) {
            mMultiList.clear()
            hasAddedRecentHeader = false
            hasAddedPastHeader = false
        }
        val list = data.records
        if (list != null && list.isNotEmpty()) {
            var past = 0//历史活动个数
            var recent = 0//最近活动个数
            val size = list.size
            for (i in 0..size-1) {
                val isRecent = Utility.compareCurDate(list[i].startDate)

                if (isRecent) {//true为最近活动
                    // Example: page 1 with two upcoming then one past record gives header, trip,
                    // trip, header, trip; a following page of upcoming records adds trips with no
                    // new header.
                    if (recent == 0&&!hasAddedRecentHeader) {
                        hasAddedRecentHeader = true
                        mMultiList.add(ClickEntity(1,"","即将出行","","","",""))
                    }
                    mMultiList.add(ClickEntity(2,list.get(i).cover,
                        list.get(i).title, list.get(i).startDate ,list.get(i).buyNum,list.get(i).startSite,list.get(i).id))
                    recent ++
                }
                if (!isRecent) {//false为历史活动
                    if (past == 0&&!hasAddedPastHeader) {
                        hasAddedPastHeader =true
                        mMultiList.add(ClickEntity(1,"","以往研荼","","","",""))
                    }
                    mMultiList.add(ClickEntity(2,list.get(i).cover,
                        list.get(i).title, list.get(i).startDate ,list.get(i).buyNum,list.get(i).startSite,list.get(i).id))
                    past ++
                }

            }

            mAdapter?.loadMoreComplete()
        } else {
            // A null or empty page ends load-more and leaves the list as it was.
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
        // The failed page is asked for again: current goes back to the pages shown.
        current = (mMultiList.count { it.itemType == 2 } + limit - 1) / limit
        refresh_ytfj.isRefreshing = false
        mAdapter?.loadMoreFail()
    }
}
