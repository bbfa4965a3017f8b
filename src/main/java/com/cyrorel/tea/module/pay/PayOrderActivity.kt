/*
 * Shows a payment screen for one of two purchase types, given by the "type" extra. It loads the
 * amount to charge and opens an order on the server, then passes the chosen payment method, order
 * id and amount to the presenter. initView has to run before initData, because the lateinit type
 * is read while building both signed requests. The two requests run independently, and orderId and
 * money keep their defaults until a response arrives. Payment results come back through
 * payResultCallback.
 */
package com.cyrorel.tea.module.pay

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.luck.picture.lib.permissions.RxPermissions
import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BasePayActivity
import com.cyrorel.tea.model.RetAmountEntity
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils

import kotlinx.android.synthetic.main.activity_pay_order.*

import org.greenrobot.eventbus.EventBus

class PayOrderActivity : BasePayActivity<PayPresenter>() {

    /**
     * The current payment method, changed only by the two option rows and read when confirm is
     * pressed.
     */
    var payWay = PayEnum.WxPay
    /**
     * Set by the create-order response in initData. While it is empty, the request has not
     * succeeded yet, so confirm refuses to pay.
     */
    var orderId = ""
    /**
     * Set from the basic price for type "1" or the renewal price for type "2"; for any other type
     * it stays 0.0.
     */
    var money = 0.0

    /**
     * Read from the intent in initView. Only "1" and "2" get a title and a price.
     */
    lateinit var type: String
    lateinit var rxPermission: RxPermissions

    /**
     * On success it posts two string events so other subscribers can refresh, then closes the
     * screen. On failure the screen stays open so the user can try again.
     */
    override fun payResultCallback(plat: PayEnum?, paySuccess: Boolean, resultCode: String?) {
        log.d(resultCode)
        if (paySuccess) {
            showMessage("支付成功")
            EventBus.getDefault().post("com.cyrorel.refresh.login")
            EventBus.getDefault().post("com.cyrorel.refresh.pay")
            finish()
        } else {
            showMessage("支付失败")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_we_chat -> {
                payWay = PayEnum.WxPay
                switchPay(payWay)
            }
            R.id.ll_ali -> {
                payWay = PayEnum.AliPay
                switchPay(payWay)
            }
            R.id.tv_confirm -> {
                if (TextUtils.isEmpty(orderId)) {
                    showMessage("支付订单ID获取失败，请重新进入本页面")
                    return
                }

                // Payment needs READ_PHONE_STATE; ask for it first when missing
                if (!rxPermission.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                    // The pay call runs inside the subscription, after the user grants the
                    // permission, so it uses payWay and money as they are at that moment.
                    rxPermission.request(Manifest.permission.READ_PHONE_STATE).subscribe {
                        if (it) {
                            presenter.pay(payWay, this@PayOrderActivity, orderId, money)
                        } else {
                            showMessage("缺少必要的权限")
                        }
                    }
                } else {
                    presenter.pay(payWay, this@PayOrderActivity, orderId, money)
                }
            }
        }
    }

    override fun initData() {
        rxPermission = RxPermissions(this)
        // Sign is computed over the map before it holds a Sign entry, so the key must be added
        // after the other four. The user id is sent under both UserKey and UserId.
        var map: MutableMap<String, String> = hashMapOf(
            "UserKey" to TeaApplication.mCurrentUser.usersId.toString(),
            "UserId" to TeaApplication.mCurrentUser.usersId.toString(),
            "TimeStamp" to System.currentTimeMillis().toString(),
            "Type" to type
        )
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils.getInstance().service.getAmount(map)
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseHandleSubscriber<RetAmountEntity>() {
                override fun onSuccess(model: RetAmountEntity) {
                    // Type "1" charges money and type "2" charges renewMoney. The !! operator
                    // throws if the chosen field is null.
                    if (TextUtils.equals("1", type)) {
                        tv_money.text = "RMB ${model.money}元"
                        money = model.money!!
                    } else if (TextUtils.equals("2", type)) {
                        tv_money.text = "RMB ${model.renewMoney}元"
                        money = model.renewMoney!!
                    }
                    // The validity range is shown for every type.
                    tv_date.text = "${model.validityStart}~${model.validityEnd}"
                }

                override fun onFailed(code: String, fail: String) {
                    showMessage(fail)
                }
            })

        var map2: MutableMap<String, String> = hashMapOf(
            "UserKey" to TeaApplication.mCurrentUser.usersId.toString(),
            "UserId" to TeaApplication.mCurrentUser.usersId.toString(),
            "Type" to type,
            "TimeStamp" to System.currentTimeMillis().toString()
        )

        map2["Sign"] = RetrofitUtils.sign(map2)
        // This request starts right after the amount request, so either response may arrive first.
        RetrofitUtils.getInstance().service.toBeStrCreateOrder(map2)
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseHandleSubscriber<String>() {
                override fun onSuccess(model: String) {
                    orderId = model
                }

                override fun onFailed(code: String, fail: String) {
                    showMessage(fail)
                }
            })
    }

    /**
     * Shows the selected image on exactly one of the two icons, matching payWay.
     */
    fun switchPay(payWay: PayEnum) {
        when (payWay) {
            PayEnum.WxPay -> {
                iv_alipay.setImageResource(R.mipmap.select)
                iv_we_chat.setImageResource(R.mipmap.select_yes)

            }
            PayEnum.AliPay -> {
                iv_alipay.setImageResource(R.mipmap.select_yes)
                iv_we_chat.setImageResource(R.mipmap.select)
            }
        }
    }

    override fun handlerMessage(msg: Message?) {
    }

    companion object {
        /**
         * Starts the screen with the "type" extra that initView reads; the caller should pass "1"
         * or "2".
         */
        fun open(ctx: Context, type: String) {
            val intent = Intent(ctx, PayOrderActivity().javaClass)
            intent.putExtra("type", type)
            ctx.startActivity(intent)
        }
    }

    /**
     * All three clickable views are handled by onClick.
     */
    override fun initSetListener() {
        ll_we_chat.setOnClickListener(this)
        ll_ali.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun initView() {
        type = intent.getStringExtra("type")
        // Both types use the same toolbar title and differ only in the heading text.
        if (TextUtils.equals(type, "1")) {
            initToolbar(R.string.pay_money)
            tv_title.text = "云茗堂学员购买"
        } else if (TextUtils.equals(type, "2")) {
            initToolbar(R.string.pay_money)
            tv_title.text = "云茗堂学员续约"
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_pay_order
    }
}
