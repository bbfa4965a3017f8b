package com.cyrorel.tea.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.WeiXinParams
import java.io.Serializable

/**
 * Activity that sends a WeChat payment built from parameters in its intent and reports the outcome
 * to its caller through its activity result.
 */
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Read lazily from the "weixinParams" extra on first access, so it reflects whichever intent
     * is set at that moment; onCreate touches it first.
     */
    val wxParam: Serializable? by lazy {
        intent.getSerializableExtra("weixinParams")
    }

    /**
     * Created in onCreate and null until then, hence the safe calls below.
     */
    private var api: IWXAPI? = null

    override fun getLayout(): Int {
        return R.layout.pay_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, resources.getString(R.string.wxappid))
        // The launching intent is handled before the pay request is sent; the payment result
        // arrives later through onResp.
        api?.handleIntent(intent, this)
        // A screen recreated from saved state has sent its request already.
        if (savedInstanceState == null) sendPayReq(wxParam as WeiXinParams)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent current when WeChat returns to this same instance
        // with a fresh intent.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    /**
     * Copies each parameter field onto the request one for one; the package value comes from a
     * getter.
     */
    private fun sendPayReq(json: WeiXinParams) {
        val req = PayReq()
        req.appId = json.appid
        req.partnerId = json.partnerid
        req.prepayId = json.prepayid
        req.nonceStr = json.noncestr
        req.timeStamp = json.timestamp
        req.packageValue = json.`package`
        req.sign = json.sign
        api?.sendReq(req)
    }

    override fun onResp(resp: BaseResp) {
        Log.e("lff", "onPayFinish, errCode = " + resp.errCode)
        // 5: WeChat pay response
        if (resp.type == 5) {
            // errCode 0 finishes with result 283; any other code shows a toast with that code and
            // finishes with 284.
            if (resp.errCode == 0) {
                ToastUtils.showLong("支付成功")
                setResult(283)
                finish()
            } else {
                if (resp.errCode == -1) {
                    // Only errCode -1 adds a hint about clearing WeChat's cache.
                    Toast.makeText(this, "支付失败，错误码" + resp.errCode + "请到手机 设置-管理应用程序-微信-清除缓存", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "支付失败，错误码" + resp.errCode, Toast.LENGTH_LONG).show()
                }
                setResult(284)
                finish()
            }

        }

    }

    /**
     * Incoming requests from WeChat are ignored; only responses are acted on.
     */
    override fun onReq(req: BaseReq?) {

    }
}
