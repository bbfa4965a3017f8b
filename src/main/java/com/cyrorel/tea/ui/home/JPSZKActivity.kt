/*
 * Shows a paged, pull-to-refresh list of online courses and opens a detail screen for a tapped
 * course. onCreate builds the adapter over mList, registers the listeners, then asks the presenter
 * for page 1. getCoursesSuccess merges the returned page and tells the adapter how loading ended.
 * current and limit hold the shared paging state: refresh resets current, load-more advances it,
 * and every response overwrites it.
 */
package com.cyrorel.tea.ui.home

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.CourseBean
import com.cyrorel.tea.bean.CourseData
import com.cyrorel.tea.mvp.JPSZKContract
import com.cyrorel.tea.mvp.JPSZKPresenter
import com.cyrorel.tea.utils.WindowSizeUtil
import android.content.Intent
import kotlinx.android.synthetic.main.home_activity_jpszk.*

class JPSZKActivity : BaseInjectActivity<JPSZKPresenter>(), JPSZKContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.home_activity_jpszk

    // Page size, and also the divisor that decides whether another page may exist.
    private var limit = 10
    private var current = 1

    var mList = ArrayList<CourseBean>()
    var mAdapter: JPSZKRvAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "荼草在线课堂"
        btn_back.visibility = View.VISIBLE
        //精品在线课堂适配器
        mAdapter = JPSZKRvAdapter(WindowSizeUtil.getWidth(activity), mList)
        rv_jpszk.adapter = mAdapter
        mAdapter?.emptyView=layoutInflater?.inflate(R.layout.emptyview,null)

        initListener()
        getCourses()
    }

    fun initListener() {
        //列表监听点击事件跳转到精品在线详情页面
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            var intent = Intent(activity,JPSZKDetailActivity::class.java)
            intent.putExtra("title",mList[i].title)
            intent.putExtra("id",mList[i].id)
            startActivity(intent)
        }
        //下拉刷新
        refresh_jpszk.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                current = 1
                // Resets the load-more state so the footer can trigger again after the reload.
                mAdapter?.loadMoreComplete()
                getCourses()
            }

        })

        //加载更多数据
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                //已加载数据不为0,并且已加载数据数量是分页数量的整数倍时请求下一页
                if (mList.size!=0&&mList.size%limit==0){
                    // Runs only when the list holds whole pages. With limit 10 and 20 rows, page 3
                    // is requested; with 15 rows, loading ends instead.
                    current++
                getCourses()
                }else{
                    // Passes true only when less than one full page was loaded, for example 7
                    // rows.
                    mAdapter?.loadMoreEnd(mList.size<limit)
                }
            }

        },rv_jpszk)
    }

    fun getCourses() {
        mPresenter.getCourses(current,limit)
    }

    override fun getCoursesSuccess(data: CourseData) {
        // Taking the page number from the response keeps current in step with the rows shown, so
        // the page-1 check below also covers refreshes.
        current = data.current
        refresh_jpszk.isRefreshing = false
        //如果请求的是第一页，则清空list重新添加
        if (current==1){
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
        ToastUtils.showShort(msg)
        // The failed page is asked for again: current goes back to the pages shown.
        current = (mList.size + limit - 1) / limit
        refresh_jpszk.isRefreshing = false
        mAdapter?.loadMoreFail()
    }
}
