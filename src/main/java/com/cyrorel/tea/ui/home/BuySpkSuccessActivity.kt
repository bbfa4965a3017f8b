/*
 * Shows a payment-success screen for video courses: a header with a button and a tip, then a list
 * loaded through the injected SPKPresenter. onCreate builds the adapter over mList, adds the
 * header and rewrites its button and tip texts, wires the listeners and then calls getSPK. The
 * reply arrives in getSPKSuccess, which refills mList and refreshes the adapter. The header layout
 * is the same one the course success screen inflates, so its texts are set here in code.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.SPKData
import com.cyrorel.tea.bean.VideoCoursesBean
import com.cyrorel.tea.mvp.SPKContract
import com.cyrorel.tea.mvp.SPKPresenter
import com.cyrorel.tea.ui.mine.MyKechengActivity
import com.cyrorel.tea.utils.WindowSizeUtil
import kotlinx.android.synthetic.main.home_activity_confrimorder_jpszk_success.*

class BuySpkSuccessActivity : BaseInjectActivity<SPKPresenter>(), SPKContract.View {

    private var mAdapter: SPKRvAdapter? = null
    // A val that is only cleared and refilled, never replaced, so the instance handed to the
    // adapter in onCreate stays the same one.
    private val mList = ArrayList<VideoCoursesBean>()

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    private var mYesBtn: Button? = null
    private var mTipTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "支付成功"
        btn_back.visibility = View.VISIBLE

        mAdapter = SPKRvAdapter(WindowSizeUtil.getWidth(this), mList)
        rv_hot_jpszk.adapter = mAdapter
        val view = LayoutInflater.from(activity).inflate(R.layout.home_activity_confrimorder_jpszk_success_header, null)
        mAdapter?.addHeaderView(view)
        // Must be looked up before initListener, since the listener is attached through a
        // null-safe call.
        mYesBtn = view.findViewById(R.id.btn_yes)
        mYesBtn?.setText("去查看")
        mTipTv = view.findViewById(R.id.tv_tip)
        mTipTv?.setText("可到“我的课程”里查看哦～")
        initListener()
        mPresenter.getSPK(1, 10)

    }

    fun initListener() {
        mYesBtn?.setOnClickListener {
            // The button opens MyKechengActivity, where the tip text points the user, and closes
            // this screen.
            startActivity(Intent(this@BuySpkSuccessActivity, MyKechengActivity::class.java))
            finish()
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@BuySpkSuccessActivity.activity, SPKDetailActivity::class.java)
            intent.putExtra("title", mList[position].title)
            intent.putExtra("id", mList[position].id)
            startActivity(intent)
            finish()
        }
    }

    override fun getSPKSuccess(data: SPKData) {
        mList.clear()
        // Null or empty records leave the list empty, and the adapter is still notified so earlier
        // items are cleared.
        if (data.records != null && data.records.isNotEmpty()) {
            mList.addAll(data.records)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_confrimorder_jpszk_success
    }
}
