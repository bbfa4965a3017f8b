/*
 * Requests an agent order list and a subset list through RetrofitHelper and relays each result to
 * the attached view. Each call schedules the request with rxSchedulerHelper, subscribes a
 * BaseSubscriber built with mView, and registers it with addSubscribe.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class MyFenxiaoPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<MyFenxiaoContract.View>(), MyFenxiaoContract.Presenter<MyFenxiaoContract.View> {
    /**
     * userId is passed straight to RetrofitHelper with no check here, so an empty string is sent
     * as it is.
     */
    override fun getAgentOrderList(userId: String) {
        addSubscribe(
            retrofitHelper.getAgentOrderList(userId).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<AgentOrderBean>>(mView) {
                    override fun onSuccess(data: List<AgentOrderBean>) {
                        // If the view keeps the interface's empty default, the delivered list is
                        // discarded.
                        mView?.getAgentOrderListSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getSubset() {
        addSubscribe(
            retrofitHelper.getSubset().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<SubsetBean>>(mView) {
                    override fun onSuccess(data: List<SubsetBean>) {
                        mView?.getSubsetSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
