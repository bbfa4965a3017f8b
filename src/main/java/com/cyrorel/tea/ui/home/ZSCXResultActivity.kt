/*
 * Shows certificate search results: the name and number from the launching intent go both to the
 * list adapter, which highlights matches, and to the presenter as the query. Rows arrive later
 * through the success callback. The adapter is built over mList before the query is fired, so the
 * callback always has an adapter to refresh.
 */
package com.cyrorel.tea.ui.home

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.CertificateBean
import com.cyrorel.tea.mvp.ZSCXContract
import com.cyrorel.tea.mvp.ZSCXPresenter

class ZSCXResultActivity : BaseInjectActivity<ZSCXPresenter>(), ZSCXContract.View {

    val name by lazy {
        intent.getStringExtra("name")
    }

    val number by lazy {
        intent.getStringExtra("number")
    }

    /**
     * Backing list handed to the adapter; in this class it is only ever appended to.
     */
    var mList = ArrayList<CertificateBean>()

    var mAdapter: ZSCXResultAdapter? = null
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int{
        return R.layout.home_activity_zscx_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "查询结果"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        mAdapter = ZSCXResultAdapter(mList, name, number)
        findViewById<RecyclerView>(R.id.rv_certificate).adapter = mAdapter
        // The query is issued last, after the adapter and RecyclerView are wired up.
        mPresenter.getCertificateQuery(name, number)
    }

    // 查询结果回调
    override fun getCertificateQuerySuccess(list: List<CertificateBean>) {
        // Results are appended, not replaced, so each success adds to whatever rows are already
        // shown.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
