/*
 * Runs the same paged, pull-to-refresh list flow as the online-course screen, this time for video
 * courses. onCreate wires an SPKRvAdapter over mList and requests page 1, and getSPKSuccess merges
 * each returned page. Tapping a row opens SPKDetailActivity with the row's title and id. current
 * and limit carry the paging state between refresh, load-more and responses.
 */
package com.cyrorel.tea.ui.home

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.SPKData
import com.cyrorel.tea.bean.VideoCoursesBean
import com.cyrorel.tea.mvp.SPKContract
import com.cyrorel.tea.mvp.SPKPresenter
import com.cyrorel.tea.utils.WindowSizeUtil
import android.content.Intent
import kotlinx.android.synthetic.main.home_activity_jpszk.*

class SPKActivity : BaseInjectActivity<SPKPresenter>(), SPKContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    // Reuses the online-course layout, so the views used here (rv_jpszk, refresh_jpszk,
    // text_title) come from that layout.
    override fun getLayout(): Int = R.layout.home_activity_jpszk

    private var limit = 10
    private var current = 1

    var mList = ArrayList<VideoCoursesBean>()
    var mAdapter: SPKRvAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "视频课"
        btn_back.visibility = View.VISIBLE
        //视频课适配器
        mAdapter = SPKRvAdapter(WindowSizeUtil.getWidth(activity), mList)
        // mList is handed to the adapter by reference, so later clear and addAll calls change what
        // it shows.
        rv_jpszk.adapter = mAdapter
        mAdapter?.emptyView=layoutInflater?.inflate(R.layout.emptyview,null)
        initListener()
        getSPK()
    }

    fun initListener() {
        //列表监听点击事件跳转到视频课详情页面
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            var intent = Intent(activity,SPKDetailActivity::class.java)
            intent.putExtra("title",mList[i].title)
            intent.putExtra("id",mList[i].id)
            startActivity(intent)
        }
        //下拉刷新
        refresh_jpszk.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Going back to page 1 before the request makes the response clear mList.
                current = 1
                mAdapter?.loadMoreComplete()
                getSPK()
            }

        })

        //加载更多数据
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                //已加载数据不为0,并且已加载数据数量是分页数量的整数倍时请求下一页
                if (mList.size!=0&&mList.size%limit==0){
                    // With limit 10, 30 loaded rows move on to page 4, while 25 rows end loading
                    // instead.
                    current++
                    getSPK()
                }else{
                    // Passes true only when fewer rows than one page exist, for example 4.
                    mAdapter?.loadMoreEnd(mList.size<limit)
                }
            }

        },rv_jpszk)
    }

    fun getSPK() {
        mPresenter.getSPK(current,limit)
    }

    override fun getSPKSuccess(data: SPKData) {
        // The server's page number drives the clear-on-page-1 check below.
        current = data.current
        refresh_jpszk.isRefreshing = false
        //如果请求的是第一页，则清空list重新添加
        if (current==1){
            // Dropping old rows first stops a refresh from appending duplicates.
            mList.clear()
        }
        if (data.records!=null&&data.records.isNotEmpty()){
            mList.addAll(data.records)
            mAdapter?.loadMoreComplete()
        }else{
            // A null or empty page ends load-more, and rows already shown stay.
            mAdapter?.loadMoreEnd()
        }
        //通知列表更新数据
        mAdapter?.notifyDataSetChanged()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        super<BaseInjectActivity>.showErrorMsg(code, msg)
        // The failed page is asked for again: current goes back to the pages shown.
        current = (mList.size + limit - 1) / limit
        refresh_jpszk.isRefreshing = false
        mAdapter?.loadMoreFail()
    }
}
