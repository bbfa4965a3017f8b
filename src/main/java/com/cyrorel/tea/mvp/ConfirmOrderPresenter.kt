/*
 * Runs the confirm-order screen's two network calls, placing an order and fetching payment data,
 * and reports each result to the attached view. Both calls follow one pattern: request through
 * retrofitHelper, apply rxSchedulerHelper, subscribe with a BaseSubscriber built from mView, then
 * pass the subscription to addSubscribe.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class ConfirmOrderPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ConfrimOrderContract.View>(), ConfrimOrderContract.Presenter<ConfrimOrderContract.View> {

    override fun submitOrder(type: String, id: String, num: String) {
        // The three arguments go through orderParm before reaching retrofitHelper.
        val parm = orderParm(type, id, num)
        val subscriber = retrofitHelper.submitOrder(parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<OrderSuccessData>(mView) {
                    override fun onSuccess(data: OrderSuccessData) {
                        // If mView is null at this point, the result is dropped.
                        mView?.submitOrderSuccess(data = data)

                    }

                    override fun onFailure(code: Int, message: String) {
                        // Failures from both calls go to the view's showErrorMsg, which by default
                        // shows the message as a long toast.
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * 支付
     */
    override fun getPayRequirements(orderId: String, type: String) {
        val subscriber = retrofitHelper.getPayRequirements(orderId, type)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<PayData>(mView) {
                    override fun onSuccess(data: PayData) {
                        mView?.getpayRequirementsSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }

                })
        addSubscribe(subscriber)
    }
}
