/*
 * Shows one user's order list. The userId comes from the launching intent, and the injected
 * presenter is asked for that user's agent orders. The results are appended to mList, which the
 * adapter shares by reference, and the adapter is then told to redraw.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.view.View

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.AgentOrderBean
import com.cyrorel.tea.mvp.MyFenxiaoContract
import com.cyrorel.tea.mvp.MyFenxiaoPresenter
import com.cyrorel.tea.mvp.SubsetBean
import kotlinx.android.synthetic.main.mine_activity_fenxiao.*

class MyFenxiao2Activity : BaseInjectActivity<MyFenxiaoPresenter>(), MyFenxiaoContract.View{

    // Subset results are not used on this screen, so this only forwards to the inherited contract
    // default.
    override fun getSubsetSuccess(list: List<SubsetBean>) {
        super.getSubsetSuccess(list)
    }

    private var mAdapter: MyFenxiao2Adpater? = null
    // This is read on first access, which happens in onCreate once the intent exists. It is null
    // if the "userId" extra is missing.
    val userId by lazy { intent.getStringExtra("userId") }
    // This is the same instance handed to the adapter, so changing it and notifying refreshes the
    // rows without building a new adapter.
    private var mList = ArrayList<AgentOrderBean>()
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_fenxiao
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "业绩列表"
        btn_back.visibility = View.VISIBLE
        tv_tag.text = "业绩列表"
        mAdapter = MyFenxiao2Adpater(mList)
        rv_common.adapter = mAdapter
        mPresenter.getAgentOrderList(userId)
    }
    override fun getAgentOrderListSuccess(
        list: List<AgentOrderBean>
    ) {
        // Rows are appended, not replaced, so a second callback would show every order twice.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
