/*
 * Shows the signed-in user's orders in a pull-to-refresh list and lets the user cancel, delete or
 * pay for an order. The list sits in a one-page ViewPager whose page is kept in step with a radio
 * group. Loading and order actions go through the presenter, whose success callbacks update
 * mAllList and then notify the adapter. Paying opens a bottom popup to choose a channel and asks
 * the presenter for pay requirements. WeChat parameters open WXPayEntryActivity; otherwise the Alipay
 * PayTask runs on a worker thread, and its result is posted back to mHandler for the toast and refresh.
 */
package com.cyrorel.tea.ui.mine

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.adapter.ViewPageAdapter
import com.cyrorel.tea.alipay.AuthResult
import com.cyrorel.tea.alipay.PayResult
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.mvp.MyOrderBean
import com.cyrorel.tea.mvp.MyOrderContract
import com.cyrorel.tea.mvp.MyOrderPresenter
import com.cyrorel.tea.wxapi.WXPayEntryActivity

import kotlinx.android.synthetic.main.mine_activity_myorder.*

class MyOrderActivity : BaseInjectActivity<MyOrderPresenter>(), MyOrderContract.View {

    override fun getLayout(): Int = R.layout.mine_activity_myorder
    var mAllRcy: RecyclerView? = null
    var mAllRefreshLayout: SwipeRefreshLayout? = null
    var mAllAdapter: MyOrderAdapter? = null
    // Paging offset for the list; getOrderAllSuccess clears mAllList only while this is 0, so a
    // reload replaces rows instead of appending them.
    var mAllStart: Int = 0

    // Backing list shared with mAllAdapter; positions from the adapter's click callbacks index
    // straight into it.
    val mAllList = ArrayList<MyOrderBean>()
    var mAllLimit = 10
    val mViewList = ArrayList<View>()

    var mPagerAdapter: ViewPageAdapter? = null
    // Selects which list refreshData reloads; only tab 0 is handled anywhere.
    var curTab = 0
    // The row of the last delete confirmed.
    var mDelPos = 0
    var payOrderId = ""

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "我的订单"
        btn_back.visibility = View.VISIBLE

        // Only one page is inflated; its recyclerView and refresh_common children are looked up
        // below and kept as fields.
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.recyclerview, null))

        mPagerAdapter = ViewPageAdapter(mViewList)
        vp_order.adapter = mPagerAdapter
        // Keeping every page offscreen stops the pager from destroying page views whose children
        // are held in fields.
        vp_order.offscreenPageLimit = mViewList.size

        mAllRcy = mViewList[0].findViewById(R.id.recyclerView)
        mAllRefreshLayout = mViewList[0].findViewById(R.id.refresh_common)

        mAllRcy?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAllAdapter = MyOrderAdapter(mAllList)
        mAllRcy?.adapter = mAllAdapter

        // Must come after mAllAdapter and the refresh layout are assigned, because initListener
        // registers on them through safe calls that would silently do nothing while they are null.
        initListener()

        // Clicking the first radio button drives the checked-change listener, which sets curTab to
        // 0 and triggers the first load.
        rg_order.getChildAt(0).performClick()
    }

    fun initListener() {
        rg_order.setOnCheckedChangeListener { rg, checkedId ->
            when (checkedId) {
                R.id.btn_all -> {
                    curTab = 0
                    vp_order.currentItem = 0
                    getAllList()
                }
            }
        }
        vp_order.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Swiping the pager clicks the radio button at the same index so the two stay in step;
            // the childCount check skips pages with no matching button.
            override fun onPageSelected(position: Int) {
                if (rg_order != null && rg_order.childCount > position)
                    rg_order.getChildAt(position).performClick()
            }

        })
        mAllAdapter?.setOnItemClickListener { _, _, _ ->
        }
        mAllAdapter?.setItemClickListener(object : MyOrderAdapter.OnItemClickListener {
            // The action is chosen by the button's displayed label, so changing the label text in
            // the adapter changes what a tap does. One label cancels, one opens the pay popup and
            // one asks to delete.
            override fun txt2Click(view: View, pos: Int) {
                val tvBtn = view as TextView
                if (tvBtn.text.toString() == "取消订单") {
                    mPresenter.cancelOrder(mAllList[pos].id)
                } else if (tvBtn.text.toString() == "立即付款") {
                    showPayPop(mAllList[pos].id)
                } else if (tvBtn.text.toString() == "删除订单") {
                    showDialog1(mAllList[pos].id, pos)
                }
            }

            // The first button reacts only to the cancel label.
            override fun txt1Click(view: View, pos: Int) {
                val tvBtn = view as TextView
                if (tvBtn.text.toString() == "取消订单") {
                    mPresenter.cancelOrder(mAllList[pos].id)
                }
            }

        })
        mAllRefreshLayout?.setOnRefreshListener {
            // Resetting the offset to 0 makes the next success callback replace the list;
            // loadMoreComplete clears any earlier end-of-list state.
            mAllStart = 0
            mAllAdapter?.loadMoreComplete()
            getAllList()
        }
    }

    // Called after a cancel or a successful payment to reload the current tab from the first page.
    fun refreshData() {
        when (curTab) {
            0 -> {
                mAllStart = 0
                getAllList()
            }
        }
    }

    fun getAllList() {
        mPresenter.getOrders("")
    }

    // The delete request is sent only from the OK button.
    fun showDialog1(id: String, operPos: Int) {
        var dialog = Dialog(this, R.style.dialog)
        dialog.setContentView(R.layout.dialog_common)
        // Outside taps can't close the dialog, so it ends only through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val txtOk: TextView = dialog.findViewById(R.id.txt_ok)
        val txtCancel: TextView = dialog.findViewById(R.id.txt_cancel)
        val txtTip: TextView = dialog.findViewById(R.id.txt_tip)
        txtTip.text = "是否确定删除此订单"
        txtOk.setOnClickListener {
            dialog.dismiss()
            mDelPos = operPos
            mPresenter.delOrder(id)
        }
        txtCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    var payPop: PopupWindow? = null
    var mPopupView: View? = null

    // A new popup and view are built on every call, replacing payPop and mPopupView; the listeners
    // below capture this call's orderId and checkboxes.
    fun showPayPop(orderId: String) {
        val inflater = LayoutInflater.from(this)
        // Inflate the custom layout/view
        mPopupView = inflater.inflate(R.layout.pop_pay, null)
        var cbAlipay = mPopupView?.findViewById<CheckBox>(R.id.cb_alipay)
        var cbWx = mPopupView?.findViewById<CheckBox>(R.id.cb_wx)
        var txtPay = mPopupView?.findViewById<TextView>(R.id.txt_pay)
        // Initialize a new instance of popup window
        payPop = PopupWindow(
                mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Configure the popup window
        payPop?.apply {
            isTouchable = true
            isOutsideTouchable = true
            // Focusable and outside-touchable, together with the background drawable set next, let
            // outside taps and Back dismiss the popup.
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isClippingEnabled = false
            animationStyle = R.style.BottomAnimation
        }

        // Show the popup window at the bottom of the screen
        payPop?.showAtLocation(drawer, Gravity.BOTTOM, 0, 0)
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity.
        backgroundAlpha(0.5F)
        updatePopupView()
        // These two listeners make the boxes mutually exclusive. Checking Alipay unchecks WeChat,
        // and unchecking Alipay checks WeChat. After any change exactly one box is checked.
        cbAlipay?.setOnCheckedChangeListener { buttonView, isChecked ->
            cbWx?.isChecked = !isChecked
        }
        cbWx?.setOnCheckedChangeListener { buttonView, isChecked ->
            cbAlipay?.isChecked = !isChecked
        }
        payPop?.setOnDismissListener {
            payPop?.dismiss()
            backgroundAlpha(1f)
        }
        txtPay?.setOnClickListener {
            payPop?.dismiss()
            // With neither box checked nothing is requested. Otherwise "2" is sent when the Alipay
            // box is checked and "1" in every other case.
            if (cbAlipay != null && cbAlipay.isChecked || cbWx != null && cbWx.isChecked) {
                if (cbAlipay != null && cbAlipay.isChecked)
                    mPresenter.getPayRequirements(orderId, "2")
                else mPresenter.getPayRequirements(orderId, "1")
            }
        }
    }

    fun backgroundAlpha(bgAlpha: Float) {
        var lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    // Adds a bottom margin equal to the navigation-bar height in portrait so the content clears
    // the bar. Landscape leaves the margins as they are.
    private fun updatePopupView() {
        val navFlagHeight = ImmersionBar.getNavigationBarHeight(this)
        mPopupView?.apply {
            var rlContent = findViewById<LinearLayout>(R.id.rlContent)
            // Posted so it runs once the popup view is attached, when rlContent's layout params
            // exist as FrameLayout params.
            post {
                //isPortrait: 当前是否是竖屏
                val isPortrait = windowManager.defaultDisplay.rotation != Surface.ROTATION_90 && windowManager.defaultDisplay.rotation != Surface.ROTATION_270
                val params = rlContent?.layoutParams as FrameLayout.LayoutParams
                params.apply {
                    if (isPortrait) {
                        params.setMargins(0, 0, 0, navFlagHeight)
                    }
                }
                rlContent?.layoutParams = params
            }
        }
    }

    override fun getOrderAllSuccess(list: List<MyOrderBean>) {
        // Stops the refresh spinner first. For example, a refresh with offset 0 returning 3 orders
        // clears the list, adds the 3 and marks load-more complete. An empty result instead marks
        // the end of the list.
        mAllRefreshLayout?.isRefreshing = false
        if (mAllStart == 0) mAllList.clear()
        if (list.isNotEmpty()) {
            mAllList.addAll(list)
            mAllAdapter?.loadMoreComplete()
        } else {
            mAllAdapter?.loadMoreEnd()
        }
        mAllAdapter?.notifyDataSetChanged()
    }

    // The other tab callbacks only defer to the contract's default behaviour.
    override fun getOrderDFKSuccess(list: List<MyOrderBean>) {
        super.getOrderDFKSuccess(list)
    }

    override fun getOrderYWCSuccess(list: List<MyOrderBean>) {
        super.getOrderYWCSuccess(list)
    }

    // A cancel reloads the whole list from the start rather than editing the affected row.
    override fun cancelOrderSuccess() {
        refreshData()
    }

    // Like a cancel, a delete reloads the list: a stored position may be stale by the time the
    // response comes, after a second delete or a refresh.
    override fun delOrderSuccess() {
        refreshData()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
        mAllRefreshLayout?.isRefreshing = false
    }

    // What codes that tell pay results apart from auth results in mHandler.
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    // Built during activity construction, so it handles messages on the main thread's looper. That
    // keeps toasts and refreshData on the UI thread even though the pay call runs elsewhere.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功")
                        refreshData()
                    } else {
                        ToastUtils.showShort("支付失败：$payResult}")
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        ToastUtils.showLong("Authentication success:$authResult")
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showLong("Authentication failed:$authResult")
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 283) refreshData()
    }

    override fun getpayRequirementsSuccess(data: PayData) {
        if (data.weiXinParams != null) {
            startActivityForResult(Intent(this, WXPayEntryActivity::class.java).putExtra("weixinParams", data.weiXinParams), 282)
            return
        }
        // PayTask.payV2 blocks until the payment flow finishes, so it runs on a new thread instead
        // of the UI thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@MyOrderActivity)
            val result = alipay.payV2(data.aliSign, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            // The result map travels in msg.obj, where the SDK_PAY_FLAG branch casts it back to
            // build a PayResult.
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
