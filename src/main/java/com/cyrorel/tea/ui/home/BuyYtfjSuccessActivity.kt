/*
 * Shows a payment-success screen whose header holds a confirm button and whose list shows items
 * loaded through the injected YTFJPresenter. onCreate builds the adapter over mList, adds its own
 * header, wires the listeners and then calls getYtfjs. getYtfjsSuccess refills mList and refreshes
 * the adapter. Tapping the button or an item opens another screen and finishes this one.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.YtfjBean
import com.cyrorel.tea.bean.YtfjData
import com.cyrorel.tea.mvp.YTFJContract
import com.cyrorel.tea.mvp.YTFJPresenter
import com.cyrorel.tea.ui.mine.MyOrderActivity
import com.cyrorel.tea.utils.WindowSizeUtil
import kotlinx.android.synthetic.main.home_activity_confrimorder_jpszk_success.*

class BuyYtfjSuccessActivity : BaseInjectActivity<YTFJPresenter>(), YTFJContract.View {

    private var mAdapter: YTFJRvAdapter2? = null
    // A val that is only cleared and refilled, so the instance handed to the adapter in onCreate
    // stays the same one.
    private val mList = ArrayList<YtfjBean>()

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

        mAdapter = YTFJRvAdapter2(WindowSizeUtil.getWidth(this), mList)
        rv_hot_jpszk.adapter = mAdapter
        // This screen inflates its own header, while getLayout and the synthetic import share the
        // page layout with the other success screens.
        val view = LayoutInflater.from(activity).inflate(R.layout.home_activity_confrimorder_ytfj_success_header, null)
        mAdapter?.addHeaderView(view)
        mYesBtn = view.findViewById(R.id.btn_yes)
        initListener()
        // Sent last, after the adapter and listeners exist, passing 1 and 10.
        mPresenter.getYtfjs(1, 10)

    }

    fun initListener() {
        mYesBtn?.setOnClickListener {
            startActivity(Intent(this@BuyYtfjSuccessActivity, MyOrderActivity::class.java))
            finish()
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@BuyYtfjSuccessActivity.activity, YTFJDetailActivity::class.java)
            intent.putExtra("title", mList[position].title)
            intent.putExtra("id", mList[position].id)
            startActivity(intent)
            finish()
        }
    }

    override fun getYtfjsSuccess(data: YtfjData) {
        mList.clear()
        // Null or empty records leave the list empty, and the adapter is still notified, so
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
