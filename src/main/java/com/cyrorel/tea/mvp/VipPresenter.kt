/*
 * Fetches VIP configuration, the user's VIP shops, hot VIP courses, order submission and payment
 * requirements through RetrofitHelper, and hands each result back to the attached view. Every
 * method follows the same path: it builds the request, composes it with rxSchedulerHelper, and
 * subscribes with a BaseSubscriber that is given mView. It then passes the subscription to
 * addSubscribe. Successes go to a view callback specific to that request, and failures go to
 * showErrorMsg with the code and message. The view is reached through a safe call, so a result
 * that arrives while mView is null goes nowhere.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * RetrofitHelper comes in through the injected constructor, while the view and subscription
 * handling come from RxPresenter.
 */
class VipPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<VipContract.View>(), VipContract.Presenter<VipContract.View> {

    override fun getVipConf(shopId: String) {

        // The response is typed as a list of VipFeeData and reaches getVipConfSuccess unchanged.
        val subscriber = retrofitHelper.getVipConf(shopId).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<VipFeeData>>(mView) {
                    override fun onSuccess(data: List<VipFeeData>) {
                        mView?.getVipConfSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }

                })
        // Every request here ends by registering its subscription with the presenter through
        // addSubscribe.
        addSubscribe(subscriber)
    }

    /**
     * Longitude and latitude stay strings and go straight into the request, with no parsing or
     * range check here.
     */
    override fun getMyVipShop(lon: String, lat: String) {
        val subscriber = retrofitHelper.getMyVipShop(lon, lat).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<VipShopSelectBean>>(mView) {
                    override fun onSuccess(data: List<VipShopSelectBean>) {
                        mView?.getMyVipShopSuccess(data)

                    }


                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun getHotVipCourses(shopId: String) {
        val subscriber = retrofitHelper.getHotVipCourses(shopId).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<VipCourse>>(mView) {
                    override fun onSuccess(data: List<VipCourse>) {
                        mView?.getHotVipCoursesSuccess(data)
                    }


                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun submitOrder(type: String, id: String, num: String) {
        // orderParm combines type, id and num into the single parameter that submitOrder accepts.
        var parm=orderParm(type,id,num)
        val subscriber = retrofitHelper.submitOrder(parm).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<OrderSuccessData>(mView) {
                    override fun onSuccess(data: OrderSuccessData) {
                        mView?.submitOrderSuccess(data)
                    }


                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }

                })
        addSubscribe(subscriber)
    }

    /**
     * The order id and type are sent as given, and the returned PayData goes to
     * getpayRequirementsSuccess.
     */
    override fun getPayRequirements(orderId: String, type: String) {
        val subscriber = retrofitHelper.getPayRequirements(orderId, type).compose(rxSchedulerHelper())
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
