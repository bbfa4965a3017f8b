/*
 * Loads, cancels and deletes orders, and fetches payment data for the order view. Every method
 * follows one pattern: call the matching RetrofitHelper request, apply rxSchedulerHelper,
 * subscribe with a BaseSubscriber built from the current view, and register the result with
 * addSubscribe. Success and failure reach the view only through getMView()?., so with no view
 * attached the result is dropped.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Gets its RetrofitHelper through constructor injection. Both the RxPresenter base and the
 * contract fix the view type to MyOrderContract.View.
 */
class MyOrderPresenter @Inject constructor(val retrofitHelper: RetrofitHelper):
    RxPresenter<MyOrderContract.View>(), MyOrderContract.Presenter<MyOrderContract.View> {
    /**
     * The same status string is sent with the request and then picks the callback. For example,
     * status "1" returns the list through getOrderDFKSuccess, and a value other than "", "1" or
     * "2" reaches no view callback.
     */
    override fun getOrders(status: String) {
        val subscriber = retrofitHelper.getOrders(status)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<List<MyOrderBean>>(getMView()) {
                override fun onSuccess(data: List<MyOrderBean>) {
                    // "" = all orders, "1" and "2" = the filtered order lists
                    if(status==""){
                        getMView()?.getOrderAllSuccess(data)
                    }else if(status=="1"){
                        getMView()?.getOrderDFKSuccess(data)
                    }else if(status=="2"){
                        getMView()?.getOrderYWCSuccess(data)
                    }
                }
                // Errors pass their code and message unchanged to the view's showErrorMsg.
                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun cancelOrder(id: String) {
        val subscriber = retrofitHelper.cancelOrder(id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(getMView()) {
                // The returned string is ignored, and only completion is reported.
                override fun onSuccess(data: String) {
                    getMView()?.cancelOrderSuccess()
                }
                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun delOrder(id: String) {
        val subscriber = retrofitHelper.delOrder(id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(getMView()) {
                override fun onSuccess(data: String) {
                    getMView()?.delOrderSuccess()
                }
                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getPayRequirements(orderId: String,type:String){
        val subscriber = retrofitHelper.getPayRequirements(orderId,type)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<PayData>(getMView()) {
                // The returned PayData is passed on to the view, which pays with it.
                override fun onSuccess(data: PayData) {
                    getMView()?.getpayRequirementsSuccess(data)
                }
                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }


}
