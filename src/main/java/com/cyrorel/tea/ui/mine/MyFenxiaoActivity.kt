/*
 * Lists the members returned by the presenter's getSubset call. Tapping a row opens
 * MyFenxiao2Activity with that member's userId. The adapter wraps mList by reference, so the
 * success callback only has to append and notify. The click handler reads mList by position, which
 * works because the adapter shows that same list in the same order.
 */
package com.cyrorel.tea.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.AgentOrderBean
import com.cyrorel.tea.mvp.MyFenxiaoContract
import com.cyrorel.tea.mvp.MyFenxiaoPresenter
import com.cyrorel.tea.mvp.SubsetBean
import kotlinx.android.synthetic.main.mine_activity_fenxiao.*

class MyFenxiaoActivity : BaseInjectActivity<MyFenxiaoPresenter>(), MyFenxiaoContract.View {

    // Order results are not used on this screen, so this only forwards to the inherited contract
    // default.
    override fun getAgentOrderListSuccess(list: List<AgentOrderBean>) {
        super.getAgentOrderListSuccess(list)
    }

    private var mAdapter: MyFenxiaoAdpater? = null
    private var mList = ArrayList<SubsetBean>()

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
        text_title.text = "我的分销"
        btn_back.visibility = View.VISIBLE
        mAdapter = MyFenxiaoAdpater(mList)
        rv_common.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, MyFenxiao2Activity::class.java)
            // The "userId" key must match the lazy intent read in MyFenxiao2Activity, or that
            // screen requests orders with a null id.
            intent.putExtra("userId", mList[position].userId)
            startActivity(intent)
        }
        mPresenter.getSubset()
    }


    override fun getSubsetSuccess(list: List<SubsetBean>) {
        // Rows are appended, not replaced, so a repeated callback would list each member twice.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
