/*
 * Lets the user pick a VIP fee option for the current shop and pay for it with Alipay or WeChat.
 * The presenter calls come in a fixed chain. onCreate requests the fee list, and the pay button
 * submits an order. submitOrderSuccess records the chosen method in payType and requests payment
 * parameters. getpayRequirementsSuccess reads payType to either start WXPayEntryActivity for a
 * result, or run Alipay's PayTask on a worker thread and post its result to mHandler on the main
 * thread.
 */
package com.cyrorel.tea.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.alipay.AuthResult
import com.cyrorel.tea.alipay.PayResult
import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.mvp.VipContract
import com.cyrorel.tea.mvp.VipFeeData
import com.cyrorel.tea.mvp.VipPresenter
import com.cyrorel.tea.ui.vipclass.OpenVipSuccessActivity
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.mLoginStatus
import com.cyrorel.tea.wxapi.WXPayEntryActivity
import kotlinx.android.synthetic.main.mine_activity_openvip.*
import java.io.Serializable

class OpenVipActivity : BaseInjectActivity<VipPresenter>(), VipContract.View {
    /**
     * Read lazily from the launching intent on first use in onCreate; it is null when the extra is
     * absent.
     */
    private val title:String? by lazy { intent.getStringExtra("title") }
    private var mAdapter: OpenVipAdapter?=null
    /**
     * Captured when the activity is constructed; when it is null, the avatar, name and level are
     * left as the layout sets them.
     */
    val user= BaseApplication.instance.userbean
    private val mList= ArrayList<VipFeeData>()
    /**
     * Shared between submitOrderSuccess, which sets it, and getpayRequirementsSuccess, which reads
     * it: 2 means Alipay, 1 means WeChat.
     */
    private var payType=2

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.mine_activity_openvip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text=title
        btn_back.visibility=View.VISIBLE
        if(user!=null){
            GlideUtils.circleLoad(activity,user.headerImg,R.mipmap.default_person,iv_header)
            tv_name.text=user.nickname
            tv_user_level.text="普通用户"
        }
        tv_shopname.text="("+mLoginStatus.shopName+")"
        // The adapter shares mList with this activity and also receives the RecyclerView.
        mAdapter= OpenVipAdapter(mList,this,rv_vip)
        rv_vip.adapter=mAdapter
        initListener()
        mPresenter.getVipConf(mLoginStatus.shopId)
    }
    fun initListener(){
        // The two checkboxes mirror each other. Checking one unchecks the other, and unchecking
        // one checks the other, so after any user toggle exactly one is checked.
        cb_alipay.setOnCheckedChangeListener { buttonView, isChecked ->
            cb_wxpay.isChecked=!isChecked

        }
        cb_wxpay.setOnCheckedChangeListener { buttonView, isChecked ->
            cb_alipay.isChecked=!isChecked
        }
        btn_pay.setOnClickListener {
            // Takes the id of the first option flagged isSelect. If none is flagged, an empty id
            // is submitted.
            var orderBuyRuleId=""
            for(x in 0 .. mList.size-1){
                if(mList[x].isSelect){
                    orderBuyRuleId=mList[x].id
                    break
                }
            }
            mPresenter.submitOrder("4",orderBuyRuleId,"1")
        }

    }
    fun paySuccess(){
        startActivity(Intent(this,OpenVipSuccessActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the resultCode is examined; any returning activity that reports 283, whatever the
        // request code, leads to paySuccess.
        when(resultCode){
            283->{
                paySuccess()
            }
        }
    }
    /**
     * Replaces the list rather than appending to it. It preselects the first option so that the
     * pay button has an id to submit; an empty list leaves nothing selected.
     */
    override fun getVipConfSuccess(list: List<VipFeeData>) {
        mList.clear()
        mList.addAll(list)
        if(mList.size>0)
            mList[0].isSelect=true
        mAdapter?.refreshData()
        mAdapter?.notifyDataSetChanged()
    }

    override fun submitOrderSuccess(data: OrderSuccessData) {
        Log.v("orderId",data.orderId)
        // When neither box is checked, no payment parameters are requested and the flow stops
        // here.
        if(cb_alipay.isChecked||cb_wxpay.isChecked){
            if(cb_alipay.isChecked){
                payType=2
                mPresenter.getPayRequirements(data.orderId,"2")
            }
            else{
                payType=1
                mPresenter.getPayRequirements(data.orderId,"1")
            }
        }
    }

    override fun getpayRequirementsSuccess(data: PayData) {
        // WeChat path: a null weiXinParams starts nothing. Otherwise the params are passed as a
        // Serializable extra and the activity is started with request code 282.
        if(payType==1){
            if(data.weiXinParams!=null){
                var intent=Intent(this,WXPayEntryActivity::class.java)
                intent.putExtra("weixinParams", data.weiXinParams as Serializable)
                startActivityForResult(intent,282)
            }

        }else if(payType==2){
            // payV2 is called off the main thread because it blocks until the Alipay flow ends.
            // Its result map is handed to mHandler in a Message tagged SDK_PAY_FLAG.
            var payInfo=data.aliSign
            Thread(Runnable {
                val alipay = PayTask(this)
                val result = alipay.payV2(payInfo, true)
                Log.i("msp", result.toString())

                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }).start()
        }
    }

    /**
     * Message tags that let handleMessage tell a pay result from an auth result.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // Only a status string exactly equal to "9000" shows the success toast; any
                    // other status shows the failure toast. This branch only shows a toast and
                    // leaves the activity open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功")

                    } else {
                        ToastUtils.showShort( "支付失败：" + payResult + "}")
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    // Both the status and the result code must match for the success toast; a
                    // mismatch in either shows the failure toast.
                    val resultStatus = authResult.resultStatus
                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {

                        ToastUtils.showLong( "Authentication success:" + authResult )
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showLong( "Authentication failed:" + authResult )
                    }
                }
                else -> {
                }
            }
        }
    }

}
