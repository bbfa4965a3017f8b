/*
 * Shows an order-confirmation screen built from intent extras and lets the user pick a quantity
 * (editable only for order type "2") and a payment method, then submits the order through the
 * presenter. The presenter calls back submitOrderSuccess, which either ends a free order at once
 * or asks for payment data. getpayRequirementsSuccess then opens WXPayEntryActivity or runs an
 * Alipay PayTask. A successful payment on either route reaches paySuccess, through
 * onActivityResult or mHandler, which opens a success screen chosen by order type and closes this
 * one. The quantity field, the plus and minus buttons and updateQuantityOperator all keep the
 * quantity within 1 to 100.
 */
package com.cyrorel.tea.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.alipay.AuthResult
import com.cyrorel.tea.alipay.PayResult
import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.mvp.ConfirmOrderPresenter
import com.cyrorel.tea.mvp.ConfrimOrderContract
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.wxapi.WXPayEntryActivity
import kotlinx.android.synthetic.main.home_activity_confrimorder.*
import java.math.BigDecimal

/**
 * 确认订单页
 */
class ConfirmOrderActivity : BaseInjectActivity<ConfirmOrderPresenter>(), ConfrimOrderContract.View {

    /**
     * Extras are read lazily, so the intent is only queried on first use, from onCreate onward.
     */
    private val orderType by lazy { intent.getStringExtra("ordertype") }
    private val id by lazy { intent.getStringExtra("id") }
    private val img by lazy { intent.getStringExtra("img") }
    private val orderTitle by lazy { intent.getStringExtra("title") }
    private val price by lazy { intent.getStringExtra("price") }

    /**
     * Set in onCreate when the price is zero or less; submitOrderSuccess then skips payment
     * entirely.
     */
    private var freeOrder = false //是否是免费的订单

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_confrimorder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "确认订单"
        btn_back.visibility = View.VISIBLE
        // Types "1" and "5" show a fixed count of one, and only type "2" shows the quantity
        // editor; the total text set here is replaced by updateQuantityOperator(1) below.
        if ("1" == orderType) {
            tv_jpszk_num.visibility = View.VISIBLE
            tv_num_price.text = Html.fromHtml("共<font color='#666666'>1</font>件，合计¥0")
        } else if ("2" == orderType) {
            layout_ytfj_num.visibility = View.VISIBLE
        } else if ("5" == orderType) {
            tv_jpszk_num.visibility = View.VISIBLE
            tv_num_price.text = Html.fromHtml("共<font color='#666666'>1</font>件，合计¥0")
        }
        GlideUtils.roundLoad(this@ConfirmOrderActivity, img, R.mipmap.moren, iv)
        tv_name.text = orderTitle
        tv_price.text = "¥$price"
        // A price of 0 or below hides both payment options, so no method has to be checked when
        // the order is submitted.
        if (price.toFloat() <= 0) {
            freeOrder = true
            layout_alipay.visibility = View.GONE
            layout_wx.visibility = View.GONE
        }
        // Starts every type at quantity 1: minus disabled, plus enabled, total equal to price.
        updateQuantityOperator(1)
        initListener()
    }

    fun initListener() {
        tv_add.setOnClickListener {
            val count = edt_num_ytfj.text.toString()
            if (TextUtils.isEmpty(count)) {
                return@setOnClickListener
            }
            // Plus stops at 100, e.g. "99" becomes 100 and updateQuantityOperator(100) disables
            // plus.
            if (count.toInt() < 100) {
                val quantity = count.toInt() + 1
                // setText also fires the TextWatcher, which calls updateQuantityOperator with the
                // same value; setSelection keeps the cursor at the end.
                edt_num_ytfj.setText(quantity.toString())
                edt_num_ytfj.setSelection(quantity.toString().length)
                updateQuantityOperator(quantity.toString().toInt())
            }
        }

        //减
        tv_reduce.setOnClickListener {
            val count = edt_num_ytfj.text.toString()
            if (TextUtils.isEmpty(count)) {
                return@setOnClickListener
            }
            // Minus stops at 1, e.g. "2" becomes 1 and updateQuantityOperator(1) disables minus.
            if (count.toInt() > 1) {
                val quantity = count.toInt() - 1
                edt_num_ytfj.setText(quantity.toString())
                edt_num_ytfj.setSelection(quantity.toString().length)
                updateQuantityOperator(quantity.toString().toInt())
            }
        }

        // The two boxes mirror each other: checking one unchecks the other and unchecking one
        // checks the other, so after any change exactly one is checked.
        cb_alipay.setOnCheckedChangeListener { _, isChecked ->
            cb_wxpay.isChecked = !isChecked
        }

        cb_wxpay.setOnCheckedChangeListener { _, isChecked ->
            cb_alipay.isChecked = !isChecked
        }

        edt_num_ytfj.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty, non-numeric or out-of-range text leaves the buttons and total as they
                // were; the check in tv_ok rejects it at submit.
                val quantity = s.toString().toIntOrNull() ?: return
                if (quantity in 1..100) updateQuantityOperator(quantity)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Types other than "1", "2" and "5" submit nothing.
        tv_ok.setOnClickListener {
            if ("2" == orderType) {
                val quantity = edt_num_ytfj.text.toString().toIntOrNull()
                if (quantity == null || quantity !in 1..100) {
                    ToastUtils.showShort("请输入1~100的数量")
                    return@setOnClickListener
                }
                mPresenter.submitOrder(orderType, id, quantity.toString())
            } else if ("1" == orderType) {
                mPresenter.submitOrder(orderType, id, "1")
            } else if ("5" == orderType) {
                mPresenter.submitOrder(orderType, id, "1")
            }
        }
    }

    /**
     * Enables or disables the buttons at the range ends and recomputes the total with BigDecimal,
     * so decimal prices multiply exactly, e.g. 3 × "12.50" shows ¥37.50.
     */
    private fun updateQuantityOperator(newQuantity: Int) {
        if (newQuantity <= 1) {
            tv_reduce.isEnabled = false
            tv_add.isEnabled = true
        } else if (newQuantity >= 100) {
            tv_reduce.isEnabled = true
            tv_add.isEnabled = false
        } else {
            tv_reduce.isEnabled = true
            tv_add.isEnabled = true
        }
        edt_num_ytfj.isEnabled = true
        tv_num_price.text = Html.fromHtml("共<font color='#666666'>$newQuantity</font>件，合计¥${BigDecimal(newQuantity).multiply(BigDecimal(price))}")
    }

    /**
     * Any order type other than "1", "2" or "5" leaves the screen open.
     */
    fun paySuccess() {
        if ("1" == orderType) {
            startActivity(Intent(this@ConfirmOrderActivity, BuyJpszkSuccessActivity::class.java))
            finish()
        } else if ("2" == orderType) {
            startActivity(Intent(this@ConfirmOrderActivity, BuyYtfjSuccessActivity::class.java))
            finish()
        } else if ("5" == orderType) {
            startActivity(Intent(this@ConfirmOrderActivity, BuySpkSuccessActivity::class.java))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 283 counts as success; requestCode is not checked, so any returning
        // activity that sets 283 completes the order.
        if (resultCode == 283) {
            paySuccess()
        }
    }

    override fun submitOrderSuccess(data: OrderSuccessData) {
        Log.v("orderId", data.orderId)
        if (freeOrder) {
            paySuccess()
        } else {
            // With neither method checked, nothing further happens after the order is created.
            if (!cb_alipay.isChecked && !cb_wxpay.isChecked) return
            if (cb_alipay.isChecked) {
                // payType is stored so getpayRequirementsSuccess knows which payment data to use;
                // the string passed to the presenter uses the same codes.
                payType = 2
                mPresenter.getPayRequirements(data.orderId, "2")
            } else {
                payType = 1
                mPresenter.getPayRequirements(data.orderId, "1")
            }
        }
    }

    /**
     * Starts at 2 and is set again in submitOrderSuccess before any payment data is requested.
     */
    private var payType = 2//微信:1 支付宝:2

    override fun getpayRequirementsSuccess(data: PayData) {
        if (payType == 1) {
            // Missing WeChat parameters end the flow with no message.
            if (data.weiXinParams == null) {
                return
            }
            val intent = Intent(this@ConfirmOrderActivity, WXPayEntryActivity::class.java)
            intent.putExtra("weixinParams", data.weiXinParams)
            // A result code of 283 from this activity brings the flow back through
            // onActivityResult to paySuccess.
            startActivityForResult(intent,
                    282)
        } else if (payType == 2) {
            val payInfo = data.aliSign
            // payV2 blocks until Alipay returns, so it runs on a new thread, and the result map is
            // posted to mHandler to get back to the main thread.
            val payRunnable = Runnable {
                val alipay = PayTask(this@ConfirmOrderActivity)
                val result = alipay.payV2(payInfo, true)
                Log.i("msp", result.toString())

                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val payThread = Thread(payRunnable)
            payThread.start()
        }
    }

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Built with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on that thread's looper and can update views.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is cast to a string map without a check; it holds the map from
                    // payV2.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        paySuccess()
                        ToastUtils.showShort("支付成功")

                    } else {
                        // Any status other than "9000" shows the whole PayResult in the toast.
                        ToastUtils.showShort("支付失败：" + payResult + "}")
                    }
                }
                SDK_AUTH_FLAG -> {
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        ToastUtils.showLong("Authentication success:" + authResult)
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showLong("Authentication failed:" + authResult)
                    }
                }
                else -> {
                }
            }
        }
    }
}
