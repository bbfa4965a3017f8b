/*
 * Shows teachers in a two-column grid with pull-to-refresh and paged loading. onCreate binds the
 * adapter to mList, requests page one and then installs the listeners. The presenter answers
 * through getTeachersSuccess, which clears the list on page one, appends records and tells the
 * adapter whether more pages may follow.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.TeacherBean
import com.cyrorel.tea.bean.TeacherData
import com.cyrorel.tea.mvp.TCSZContract
import com.cyrorel.tea.mvp.TCSZPresenter

class TCSZActivity : BaseInjectActivity<TCSZPresenter>(), TCSZContract.View {
    private var mAdapter: TCSZAdapter? = null
    private var mList: ArrayList<TeacherBean> = ArrayList()
    /**
     * limit is the page size; current is the 1-based page that was last requested or returned.
     */
    private var limit: Int = 10
    private var current: Int = 1
    override fun initInject() {
        activityComponent.inject(this@TCSZActivity)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).apply {
            text = "荼草师资"
        }
        findViewById<ImageButton>(R.id.btn_back).apply { visibility = View.VISIBLE }
        findViewById<RecyclerView>(R.id.rv_tcsz).apply { layoutManager = GridLayoutManager(this@TCSZActivity, 2) }
        mAdapter = TCSZAdapter(mList)
        findViewById<RecyclerView>(R.id.rv_tcsz).apply { adapter = mAdapter }
        getData()
        initListener()
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_tcsz
    }

    private fun initListener() {
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(this@TCSZActivity, TCSZBigImgActivity::class.java)
            // The whole list and the tapped index go to the big-image screen, which needs
            // TeacherBean to be serializable.
            intent.putExtra("list",mList)
            intent.putExtra("clickPos",i)
            startActivity(intent)
        }
        findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refresh_tcsz).setOnRefreshListener {
            // Refresh restarts at page one; loadMoreComplete re-enables the load-more footer if
            // loading had ended.
            current = 1
            mAdapter?.loadMoreComplete()
            getData()
        }
        mAdapter?.apply {
            setOnLoadMoreListener({
                // A full last page means more data may follow
                if (mList.size == 0 || mList.size % limit != 0) {
                    // With limit 10, 20 items request page 3, while 25 items end loading; 5 items
                    // also end it and pass true, since the list is shorter than one page.
                    mAdapter?.loadMoreEnd(mList.size < limit)
                } else {
                    current++
                    getData()
                }
            }, findViewById<RecyclerView>(R.id.rv_tcsz))
        }
    }

    private fun getData() {
        mPresenter.getTeachers(current, limit)
    }

    override fun getTeachersSuccess(data: TeacherData) {
        // Adopts the page number the server reports, so the next load-more continues from it.
        current = data.current
        findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refresh_tcsz).isRefreshing = false
        if (current == 1) {
            mList.clear()
        }
        if (data.records != null && data.records.isNotEmpty()) {
            mList.addAll(data.records)
            mAdapter?.loadMoreComplete()
        } else {
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        super<BaseInjectActivity>.showErrorMsg(code, msg)
        // The failed page is asked for again: current goes back to the pages shown.
        current = (mList.size + limit - 1) / limit
        findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refresh_tcsz).isRefreshing = false
        mAdapter?.loadMoreFail()
    }
}
