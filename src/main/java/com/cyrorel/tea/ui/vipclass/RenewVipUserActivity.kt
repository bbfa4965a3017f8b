/*
 * Runs the screen for renewing a VIP membership. It shows the user's avatar, name and shop, and
 * unless vipType is "2" it asks the presenter for fee options for shopId and lists them. Pressing
 * pay submits an order with the selected fee's id. The presenter then calls submitOrderSuccess,
 * which records the checked payment method in payType and requests payment parameters.
 * getpayRequirementsSuccess reads payType and either opens the WeChat pay activity for a result or
 * runs the Alipay SDK on a worker thread, whose result returns through mHandler.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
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
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.mvp.VipContract
import com.cyrorel.tea.mvp.VipFeeData
import com.cyrorel.tea.mvp.VipPresenter
import com.cyrorel.tea.mvp.VipShopSelectBean
import com.cyrorel.tea.ui.mine.OpenVipAdapter
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.mLoginStatus
import com.cyrorel.tea.wxapi.WXPayEntryActivity

class RenewVipUserActivity : BaseInjectActivity<VipPresenter>(), VipContract.View {
    private var mAdapter: OpenVipAdapter? = null
    /**
     * Read lazily from the launching intent on first access, so it is null if the extra was never
     * put.
     */
    private val vipType by lazy { intent.getStringExtra("vipType") }
    private val shopId by lazy { intent.getStringExtra("shopId") }
    private val vipEndDate by lazy { intent.getStringExtra("vipEndDate") }
    val user: User? = BaseApplication.instance.userbean
    private var mList = ArrayList<VipFeeData>()
    /**
     * Holds 1 for WeChat or 2 for Alipay. submitOrderSuccess sets it before asking for payment
     * parameters, and getpayRequirementsSuccess reads it when they arrive, so those two calls must
     * keep that order.
     */
    private var payType = 2
    /**
     * The two what codes tell an Alipay payment result apart from an authorization result in
     * mHandler.
     */
    private val SDK_PAY_FLAG = 1

    private val SDK_AUTH_FLAG = 2
    /**
     * Created on the activity's thread, so messages posted from the payment thread are handled
     * there and the toasts run on the UI thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功")
                    } else {
                        ToastUtils.showShort("支付失败：" + payResult + "}")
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
            }
        }
    }

    override fun getHotVipCoursesSuccess(list: List<VipCourse>) {
        super.getHotVipCoursesSuccess(list)
    }

    override fun getMyVipShopSuccess(list: List<VipShopSelectBean>) {
        super.getMyVipShopSuccess(list)
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        // Without attachView the presenter's result callbacks would have no view to reach.
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.vipclass_activity_vipuser_renew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title)
                .text = "续费会员"

        findViewById<ImageButton>(R.id.btn_back)
                .visibility = View.VISIBLE

        // When there is no user bean, the header image and name keep their layout defaults.
        user?.let {
            GlideUtils.circleLoad(activity, it.headerImg, R.mipmap.default_person, findViewById(R.id.iv_header))
            findViewById<TextView>(R.id.tv_name)
                    .text = user.nickname
        }

        findViewById<TextView>(R.id.tv_shopname)
                .text = "(${mLoginStatus.shopName})"
        // Any vipType other than "2", including a null extra, loads fee options. The adapter is
        // only created here, so with "2" mAdapter stays null and the later refresh calls do
        // nothing.
        if ("2" != vipType) {
            mPresenter.getVipConf(shopId)
            findViewById<LinearLayout>(R.id.layout_select).visibility = View.VISIBLE
            mAdapter = OpenVipAdapter(mList, this, findViewById(R.id.rv_vip))
            findViewById<RecyclerView>(R.id.rv_vip).adapter = mAdapter
            findViewById<TextView>(R.id.tv_user_level)
                    .text = "你的会员总时长将于${Utility.formatDate(vipEndDate)}到期"
        }
        initListener()
    }

    fun initListener() {
        // This listener and the next keep the boxes opposite each other: checking one unchecks the
        // other, and unchecking one checks the other.
        findViewById<CheckBox>(R.id.cb_alipay).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                findViewById<CheckBox>(R.id.cb_wxpay).isChecked = !isChecked
            }
        })

        findViewById<CheckBox>(R.id.cb_wxpay).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                findViewById<CheckBox>(R.id.cb_alipay).isChecked = !isChecked
            }
        })

        findViewById<Button>(R.id.btn_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Takes the id of the first selected option. If nothing is selected or the list is
                // empty, the order is submitted with an empty id.
                var id = ""
                for (i in 0 until mList.size) {
                    if (mList.get(i).isSelect) {
                        id = mList.get(i).id
                        break
                    }
                }
                mPresenter.submitOrder("4", id, "1")
            }

        })
    }

    fun paySuccess() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result code of 283 closes the screen, whatever the request code was.
        if (resultCode == 283) {
            paySuccess()
        }
    }

    override fun getVipConfSuccess(list: List<VipFeeData>) {
        // The list is refilled in place because the adapter was built around this same ArrayList.
        mList.clear()
        mList.addAll(list)
        if (mList.size > 0) {
            // Preselects the first option so a pay click always has an id when options exist. For
            // example, with three fees index 0 starts selected.
            mList.get(0).isSelect = true
        }
        mAdapter?.refreshData()
        mAdapter?.notifyDataSetChanged()
    }

    override fun submitOrderSuccess(data: OrderSuccessData) {
        // If neither box is checked, the order is created but no payment parameters are requested.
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
            // The WeChat screen is only launched when the parameters carry weiXinParams. It is
            // started with request code 282.
            if (data.weiXinParams != null) {
                val intent = Intent(this, WXPayEntryActivity::class.java)
                intent.putExtra("weixinParams", data.weiXinParams)
                startActivityForResult(intent, 282)
            }
        } else if (payType == 2) {
            val payInfo = data.aliSign
            val payRunnable = Runnable {
                // 构造PayTask 对象
                val alipay = PayTask(this)
                // 调用支付接口，获取支付结果
                val result = alipay.payV2(payInfo, true)
                Log.i("msp", result.toString())

                // Hands the result map back to mHandler tagged SDK_PAY_FLAG, where it is parsed
                // into a PayResult.
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            // 必须异步调用
            val payThread = Thread(payRunnable)
            payThread.start()
        }
    }
}
