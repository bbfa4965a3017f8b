/*
 * Shows a payment-success screen with a header holding a confirm button and a list of courses
 * below it, loaded through the injected JPSZKPresenter. onCreate builds the adapter over mList,
 * adds the inflated header, wires the listeners and then asks the presenter for courses. The
 * presenter answers through getCoursesSuccess, which refills mList and refreshes the adapter.
 * Tapping the button or a course opens another screen and finishes this one.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.CourseBean
import com.cyrorel.tea.bean.CourseData
import com.cyrorel.tea.mvp.JPSZKContract
import com.cyrorel.tea.mvp.JPSZKPresenter
import com.cyrorel.tea.ui.mine.MyOrderActivity
import com.cyrorel.tea.utils.WindowSizeUtil
import kotlinx.android.synthetic.main.home_activity_confrimorder_jpszk_success.*

/**
 * 支付成功页，下方列出课程
 */
class BuyJpszkSuccessActivity : BaseInjectActivity<JPSZKPresenter>(), JPSZKContract.View {

    private var mAdapter: JPSZKRvAdapter? = null
    // A val that is only cleared and refilled, never replaced, so the instance handed to the
    // adapter in onCreate stays the same one.
    private val mList = ArrayList<CourseBean>()

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    private var mYesBtn: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "支付成功"
        btn_back.visibility = View.VISIBLE

        mAdapter = JPSZKRvAdapter(WindowSizeUtil.getWidth(this), mList)
        rv_hot_jpszk.adapter = mAdapter
        val view = LayoutInflater.from(activity).inflate(R.layout.home_activity_confrimorder_jpszk_success_header, null)
        mAdapter?.addHeaderView(view)
        // mYesBtn must be found before initListener runs, because its listener is set through a
        // null-safe call that would silently do nothing on null.
        mYesBtn = view.findViewById(R.id.btn_yes)
        initListener()
        // Sent last, after the adapter and listeners exist, passing 1 and 10.
        mPresenter.getCourses(1, 10)

    }

    fun initListener() {
        mYesBtn?.setOnClickListener {
            startActivity(Intent(this@BuyJpszkSuccessActivity, MyOrderActivity::class.java))
            finish()
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@BuyJpszkSuccessActivity.activity, JPSZKDetailActivity::class.java)
            intent.putExtra("title", mList[position].title)
            intent.putExtra("id", mList[position].id)
            startActivity(intent)
            finish()
        }
    }

    override fun getCoursesSuccess(data: CourseData) {
        mList.clear()
        // Null or empty records leave the list empty, and the adapter is still notified, so any
        // earlier items disappear.
        if (data.records != null && data.records.isNotEmpty()) {
            mList.addAll(data.records)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_confrimorder_jpszk_success
    }
}
