/*
 * Shows a booking-confirmation screen: a header with a confirm button sits above a list of hot VIP
 * courses, both held by one HotVipCourseAdapter. onCreate builds the adapter over mList, adds the
 * header, wires the listeners, and then asks the presenter for the hot courses of the logged-in
 * shop. getHotVipCoursesSuccess refills that same mList in place and refreshes the adapter. Both
 * click paths open another screen and finish this one.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.mvp.VipContract
import com.cyrorel.tea.mvp.VipPresenter
import com.cyrorel.tea.ui.mine.YKJLActivity
import com.cyrorel.tea.utils.WindowSizeUtil
import com.cyrorel.tea.utils.mLoginStatus

class SubscribeSuccessActivity : BaseInjectActivity<VipPresenter>(), VipContract.View {

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "预约成功"

        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        // The adapter is given mList itself, so the in-place clear and addAll in
        // getHotVipCoursesSuccess reach it without building a new adapter.
        mAdapter = HotVipCourseAdapter(mList, WindowSizeUtil.getWidth(this))
        findViewById<RecyclerView>(R.id.rv_hot_vipcourse).adapter = mAdapter
        val headerView = LayoutInflater.from(activity).inflate(R.layout.vipclass_activity_subscribe_success_header, null)
        mAdapter?.addHeaderView(headerView)

        // The button lives in the header layout, so it must be looked up on headerView rather than
        // on the activity.
        mYesBtn = headerView.findViewById<Button>(R.id.btn_yes)

        // This runs only after mAdapter and mYesBtn are assigned. Both calls are null-safe, so
        // calling it earlier would silently attach no listeners.
        initListener()

        mPresenter.getHotVipCourses(mLoginStatus.shopId)
    }

    fun initListener() {
        mYesBtn?.setOnClickListener {
            startActivity(Intent(this, YKJLActivity::class.java))
            finish()
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, VipClassDetailActivity::class.java)
            // The "title" and "id" extras are read from the course at the clicked position in
            // mList.
            intent.putExtra("title", mList.get(position).name)
            intent.putExtra("id", mList.get(position).id)
            startActivity(intent)
            finish()
        }
    }


    override fun getLayout() = R.layout.vipclass_activity_subscribe_success

    private var mAdapter: HotVipCourseAdapter? = null
    private var mYesBtn: Button? = null
    private val mList: ArrayList<VipCourse> = arrayListOf();


    /**
     * The list is replaced in place rather than reassigned, because the adapter keeps a reference
     * to mList.
     */
    override fun getHotVipCoursesSuccess(list: List<VipCourse>) {
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
