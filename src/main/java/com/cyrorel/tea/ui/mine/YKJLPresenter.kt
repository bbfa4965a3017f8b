/*
 * Runs the two reservation requests through RetrofitHelper and registers each stream with
 * addSubscribe. It then passes the outcome to the attached view, either as data or as an error
 * code and message. A view must be attached before results arrive, because while mView is null the
 * result is dropped.
 */
package com.cyrorel.tea.ui.mine

import com.cyrorel.tea.mvp.YKJLBean
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class YKJLPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<YKJLContract.View>(), YKJLContract.Presenter<YKJLContract.View> {

    override fun getSubscribes() {

        addSubscribe(retrofitHelper
                .getSubscribe()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<YKJLBean>>(mView) {
                    override fun onSuccess(data: List<YKJLBean>) {
                        mView?.getSubscribesSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun cancelSubscribe(id: String) {
        addSubscribe(retrofitHelper.cancelSubscribe(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<String>(mView) {
                    // The returned string is ignored, so the view learns only that the cancel
                    // succeeded.
                    override fun onSuccess(data: String) {
                        mView?.cancelSubscribeSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }
}
