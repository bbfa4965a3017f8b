/*
 * Shows the membership screen and runs a plan purchase. onCreate fills the header from the
 * application's user, then either shows the lifetime layout when vipType is "2" or asks the
 * presenter for fee plans for shopId. The presenter callbacks form a chain. getVipConfSuccess
 * fills the list and preselects the first plan. The pay button submits an order with the selected
 * plan id. submitOrderSuccess reads the checkboxes, records payType and requests payment
 * parameters. getpayRequirementsSuccess then opens the WeChat activity, or runs Alipay on a worker
 * thread whose result comes back through mHandler.
 */
package com.cyrorel.tea.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.alipay.AuthResult
import com.cyrorel.tea.alipay.PayResult
import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.mvp.VipContract
import com.cyrorel.tea.mvp.VipFeeData
import com.cyrorel.tea.mvp.VipPresenter
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.wxapi.WXPayEntryActivity

class VipUserActivity : BaseInjectActivity<VipPresenter>(), VipContract.View {

    /**
     * Read once when the activity is constructed; if it is null, the avatar and nickname keep
     * their layout defaults.
     */
    private val user: User? = BaseApplication.instance.getUserbean()
    /**
     * Lazily read from the intent on first access, which happens in onCreate, after the intent is
     * set.
     */
    private val vipType by lazy { intent.getStringExtra("vipType") }
    private val shopId by lazy { intent.getStringExtra("shopId") }
    private val vipEndDate by lazy { intent.getStringExtra("vipEndDate") }

    /**
     * The same instance is handed to OpenVipAdapter, so clear and addAll change what the adapter
     * shows; each item's isSelect flag marks the chosen plan.
     */
    private var mList: ArrayList<VipFeeData> = java.util.ArrayList()
    private var mAdapter: OpenVipAdapter? = null
    /**
     * Set in submitOrderSuccess and read in getpayRequirementsSuccess: 2 follows cb_alipay, 1
     * follows cb_wxpay.
     */
    private var payType = 2

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * Created on the main thread with no explicit looper, so handleMessage and its toasts run on
     * the UI thread even though the payment result is produced on a worker thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2; the cast is unchecked.
                    val result = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = result.result
                    // Only a resultStatus of "9000" shows the success toast; every other status
                    // shows the failure toast with the whole result.
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功")
                    } else {
                        ToastUtils.showShort("支付失败：$result}")
                    }
                }
                SDK_AUTH_FLAG -> {
                    val result = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = result.resultStatus
                    // Both the status "9000" and the result code "200" are required for the
                    // success toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                        ToastUtils.showLong("Authentication success:$result")
                    } else {
                        ToastUtils.showLong("Authentication failed:$result")
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_vipuser
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "会员"
        val btn_back = findViewById<ImageButton>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_vip_sign).text = Html.fromHtml("荼草作    <font color='#A93F2C'>VIP会员</font>")
        if (user != null) {
            GlideUtils.circleLoad(activity, user.headerImg, R.mipmap.default_person, findViewById(R.id.iv_header))
            findViewById<TextView>(R.id.tv_name).text = user.nickname
        }
        // Lifetime branch: no fee request is made, so mList stays empty and no plan can be
        // selected.
        if ("2" == vipType) {
            findViewById<WebView>(R.id.webview_vip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_select).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.layout_buy).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_level).text = "终身会员"
            findViewById<TextView>(R.id.tv_vip_time_too).text = "终身会员"
            findViewById<LinearLayout>(R.id.layout_buy).visibility = View.INVISIBLE
        } else {
            // getVipConfSuccess uses mAdapter?. and the adapter wraps this same mList, so the
            // plans appear however the reply is timed relative to the adapter setup below.
            mPresenter.getVipConf(shopId)
            findViewById<LinearLayout>(R.id.layout_select).visibility = View.VISIBLE
            findViewById<WebView>(R.id.webview_vip).visibility = View.INVISIBLE
            mAdapter = OpenVipAdapter(mList, this, findViewById(R.id.rv_vip))
            findViewById<RecyclerView>(R.id.rv_vip).adapter = mAdapter
            findViewById<TextView>(R.id.tv_user_level).text = "你的会员总时长将于" + Utility.formatDate(vipEndDate) + "到期"
            findViewById<TextView>(R.id.tv_vip_time_too).text = "你的会员总时长将于" + Utility.formatDate(vipEndDate) + "到期"
        }
        initListener()
    }

    fun initListener() {
        // Each checkbox sets the other to the opposite state, keeping the two payment choices
        // exclusive.
        findViewById<CheckBox>(R.id.cb_alipay).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<CheckBox>(R.id.cb_wxpay).isChecked = !isChecked
        }
        findViewById<CheckBox>(R.id.cb_wxpay).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<CheckBox>(R.id.cb_alipay).isChecked = !isChecked
        }
        findViewById<Button>(R.id.btn_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stays "" if no plan is flagged, for example with an empty list, and is submitted
                // as is.
                var id = ""
                for (i in 0 until mList.size) {
                    if (mList.get(i).isSelect) {
                        id = mList.get(i).id
                        break
                    }
                }
                // Only creates the order; which payment channel is used is decided afterwards in
                // submitOrderSuccess.
                mPresenter.submitOrder("4", id, "1")
            }

        })
    }

    fun getVipUser(): com.cyrorel.tea.mvp.User? {
        return user
    }

    fun paySuccess() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code 283 closes the screen, whatever the request code.
        if (resultCode == 283)
            paySuccess()
    }

    override fun getVipConfSuccess(list: List<VipFeeData>) {
        mList.clear()
        mList.addAll(list)
        // Preselecting the first plan gives the pay button an id without the user having to tap a
        // plan.
        if (mList.size > 0)
            mList.get(0).isSelect = true
        mAdapter?.refreshData()
        mAdapter?.notifyDataSetChanged()
    }

    override fun submitOrderSuccess(data: OrderSuccessData) {
        // If neither checkbox is checked, no payment request is made.
        if (findViewById<CheckBox>(R.id.cb_alipay).isChecked || findViewById<CheckBox>(R.id.cb_wxpay).isChecked) {
            if (findViewById<CheckBox>(R.id.cb_alipay).isChecked) {
                payType = 2
                mPresenter.getPayRequirements(data.orderId, "2")
            } else {
                payType = 1
                mPresenter.getPayRequirements(data.orderId, "1")
            }
        }
    }

    override fun getpayRequirementsSuccess(data: PayData) {
            if (payType == 1) {
                // With no WeChat parameters nothing is launched; otherwise the result comes back
                // to onActivityResult under request code 282.
                if (data.weiXinParams != null) {
                    var intent = Intent(this, WXPayEntryActivity::class.java)
                    intent.putExtra("weixinParams", data.weiXinParams)
                    startActivityForResult(intent, 282)
                }
            } else if (payType == 2) {
                // payV2 blocks until the payment ends, so it runs on a new thread and passes its
                // result to mHandler as an SDK_PAY_FLAG message.
                val runnable = Runnable {
                    val alipay = PayTask(this)
                    var result = alipay.payV2(data.aliSign, true)
                    Log.i("msp", result.toString())

                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }
                // 必须异步调用
                val payThread = Thread(runnable)
                payThread.start()
            }
    }

}
