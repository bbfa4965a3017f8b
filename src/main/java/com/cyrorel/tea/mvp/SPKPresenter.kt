/*
 * Turns each presenter request into a network call on the injected helper, passes it through the
 * shared scheduler transformer and registers the resulting subscriber with addSubscribe. Every
 * method takes the same path: it builds the request, subscribes with a BaseSubscriber bound to the
 * current view, and then either hands the parsed result to the matching view callback on success
 * or reports the code and message through showErrorMsg on failure. Only submitOrder and
 * saveWatchHistory wrap their arguments into a parameter object first. The other three pass their
 * arguments straight to the helper.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.SPKCatalogBean
import com.cyrorel.tea.bean.SPKData
import com.cyrorel.tea.bean.SPKDetailBean
import com.cyrorel.tea.bean.watchHisParm
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class SPKPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<SPKContract.View>(), SPKContract.Presenter<SPKContract.View> {

    override fun getSPK(current: Int, size: Int) {
        addSubscribe(retrofitHelper.getSPK(current, size)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<SPKData>(mView) {
                    override fun onSuccess(data: SPKData) {
                        // Because the call uses ?., a null mView at the time the response arrives
                        // means the result is dropped and nothing is shown.
                        mView?.getSPKSuccess(data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun getSPKDetail(id: String) {
        addSubscribe(retrofitHelper.getSPKDetail(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<SPKDetailBean>(mView) {
                    override fun onSuccess(data: SPKDetailBean) {
                        mView?.getSPKDetailSuccess(data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun getSPKCatalog(courseId: String) {
        addSubscribe(retrofitHelper.getSPKCatalog(courseId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<SPKCatalogBean>>(mView) {
                    override fun onSuccess(data: List<SPKCatalogBean>) {
                        mView?.getSPKCatalogSuccess(data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun submitOrder(type: String, id: String, num: String) {
        // The three string arguments are packed, in this order, into one parameter object that is
        // sent as the order request.
        val parm = orderParm(type, id, num)
        addSubscribe(retrofitHelper.submitOrder(parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<OrderSuccessData>(mView) {
                    override fun onSuccess(data: OrderSuccessData) {
                        mView?.submitOrderSuccess(data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun saveWatchHistory(courseId: String, sectionId: String, duration: String) {
        // The duration travels as a string, alongside the course and section ids and in that
        // order.
        val parm = watchHisParm(courseId, sectionId, duration)
        addSubscribe(retrofitHelper.saveWatchHistory(parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<String>(mView) {
                    // The returned string is ignored, and the view is told only that saving
                    // finished.
                    override fun onSuccess(data: String) {
                        mView?.saveWatchHistorySuccess()
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }
}
