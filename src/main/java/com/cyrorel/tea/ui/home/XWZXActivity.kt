/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens a detail screen when an
 * item is tapped. onCreate binds the adapter to mList, wires the listeners and asks the injected
 * presenter for page current. The presenter answers through getNewsSuccess, which clears or
 * appends to the list. The listeners and that callback share current, limit and mList.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.NewData
import com.cyrorel.tea.bean.NewsBean
import com.cyrorel.tea.mvp.XWZXContract
import com.cyrorel.tea.mvp.XWZXPresenter
import com.cyrorel.tea.utils.WindowSizeUtil

/**
 * @Name:新闻中心
 */
class XWZXActivity : BaseInjectActivity<XWZXPresenter>(), XWZXContract.View {


    private var mAdapter: XWZXRvAdapter? = null
    private var limit = 10
    private var current = 1
    /**
     * The adapter is built over this same list, so changing it and then calling
     * notifyDataSetChanged updates the view.
     */
    private var mList = arrayListOf<NewsBean>()


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_xwzx
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.text_title).text = "新闻资讯"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        mAdapter = XWZXRvAdapter(WindowSizeUtil.getWidth(activity), mList)
        findViewById<RecyclerView>(R.id.rv_xwzx).adapter = mAdapter
        mAdapter?.setEmptyView(layoutInflater?.inflate(R.layout.emptyview, null))
        initListener()
        getNews()
    }

    /**
     * 设置监听事件
     */
    fun initListener() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(activity, XWZXDetailActivity::class.java)
            // Position indexes mList directly because the adapter's data is this list.
            intent.putExtra("id", mList[position].id)
            startActivity(intent)
        }

        findViewById<SwipeRefreshLayout>(R.id.refresh_xwzx)
                .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // Setting current back to 1 makes getNewsSuccess clear the list before
                        // adding the fresh first page.
                        current = 1
                        mAdapter?.loadMoreComplete()
                        getNews()
                    }
                })

        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A size that is an exact multiple of limit means more pages may exist. With limit
                // 10, 20 items requests page 3, while 25 items or an empty list ends loading. The
                // flag is true only when less than one page has loaded.
                if (mList.size == 0 || mList.size % limit != 0) {
                    mAdapter?.loadMoreEnd(mList.size < limit)
                } else {
                    current++
                    getNews()
                }
            }
        }, findViewById<RecyclerView>(R.id.rv_xwzx))

    }


    /**
     * 获取新闻列表信息
     */
    fun getNews() {
        mPresenter.getNews(current, limit)
    }


    override fun getNewsSuccess(data: NewData) {
        // The page number is taken from the response, so later requests continue from the page the
        // server reports.
        current = data.current
        findViewById<SwipeRefreshLayout>(R.id.refresh_xwzx).isRefreshing = false
        if (current == 1) {
            mList.clear()
        }

        // An empty or null page ends load-more. The list keeps its items, unless this was page 1,
        // which has already cleared it.
        if (data.records != null && data.records.isNotEmpty()) {
            mList.addAll(data.records)
            mAdapter?.loadMoreComplete()
        } else {
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()

    }

    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
        // The failed page is asked for again: current goes back to the pages shown.
        current = (mList.size + limit - 1) / limit
        findViewById<SwipeRefreshLayout>(R.id.refresh_xwzx).isRefreshing = false
        mAdapter?.loadMoreFail()
    }


}
