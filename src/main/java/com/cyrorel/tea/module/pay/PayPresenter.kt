package com.cyrorel.tea.module.pay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.cyrorel.tea.base.BasePayActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Locale

/**
 * Pays an order with WeChat or Alipay and reports the outcome to the BasePayActivity that asked,
 * through payResultCallback. Alipay's PayTask runs on a worker thread and its resultStatus "9000"
 * means paid. A WeChat request that could not be sent (no WeChat app) is reported as not paid.
 */
class PayPresenter {

    fun pay(payWay: PayEnum, activity: Activity, orderId: String, money: Double) {
        when (payWay) {
            PayEnum.AliPay -> {
                val orderInfo = "out_trade_no=$orderId&total_amount=${String.format(Locale.US, "%.2f", money)}"
                Thread {
                    val result = PayTask(activity).payV2(orderInfo, true)
                    val status = result["resultStatus"]
                    Handler(Looper.getMainLooper()).post {
                        report(activity, PayEnum.AliPay, status == "9000", status)
                    }
                }.start()
            }
            PayEnum.WxPay -> {
                val api = WXAPIFactory.createWXAPI(activity, WX_APP_ID)
                val req = PayReq()
                req.appId = WX_APP_ID
                req.partnerId = ""
                req.prepayId = orderId
                req.packageValue = "Sign=WXPay"
                req.nonceStr = System.nanoTime().toString()
                req.timeStamp = (System.currentTimeMillis() / 1000).toString()
                req.sign = ""
                if (!api.sendReq(req)) {
                    report(activity, PayEnum.WxPay, false, "-1")
                }
            }
        }
    }

    private fun report(activity: Activity, plat: PayEnum, paid: Boolean, code: String?) {
        if (activity.isFinishing) return
        (activity as? BasePayActivity<*>)?.payResultCallback(plat, paid, code)
    }

    companion object {
        /** The app id TeaApplication registers with WeChat. */
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
    }
}
