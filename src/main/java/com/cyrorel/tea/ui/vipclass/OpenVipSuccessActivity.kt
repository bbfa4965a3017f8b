/*
 * Confirms a finished VIP purchase and lists hot VIP courses for the current shop below a header
 * that holds a confirm button. onCreate builds the adapter over mList, adds the header, wires the
 * clicks and then requests courses. getHotVipCoursesSuccess refills mList in place and notifies
 * the adapter, which shares that list.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.mvp.VipContract
import com.cyrorel.tea.mvp.VipPresenter
import com.cyrorel.tea.utils.WindowSizeUtil
import com.cyrorel.tea.utils.mLoginStatus

import kotlinx.android.synthetic.main.mine_activity_openvip_success.*

class OpenVipSuccessActivity : BaseInjectActivity<VipPresenter>(), VipContract.View {


    private var mYesBtn: Button? = null  // 确定按钮


    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_openvip_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "开通成功"
        btn_back.visibility = View.VISIBLE

        mAdapter = HotVipCourseAdapter(mList, WindowSizeUtil.getWidth(this))

        rv_hot_vipcourse.adapter = mAdapter


        val header = LayoutInflater.from(activity).inflate(R.layout.mine_activity_openvip_success_header, null)
        mAdapter?.addHeaderView(header)
        // The button is inside the inflated header, so it is looked up there and not in the
        // activity layout.
        mYesBtn = header.findViewById(R.id.btn_yes)
        initListener()

        mPresenter.getHotVipCourses(mLoginStatus.shopId)// 获取私教课信息
    }

    fun initListener() {
        mYesBtn?.setOnClickListener {
            this.finish()
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, VipClassDetailActivity::class.java)
            intent.putExtra("title", mList[position].name)
            intent.putExtra("id", mList[position].id)
            startActivity(intent)
            // Finishing takes this screen off the back stack, so going back from the course detail
            // skips it.
            this.finish()
        }
    }

    private var mAdapter: HotVipCourseAdapter? = null

    private val mList = mutableListOf<VipCourse>()


    override fun getHotVipCoursesSuccess(list: List<VipCourse>) {
        // The list is cleared and refilled rather than replaced because the adapter holds this
        // same list object.
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
