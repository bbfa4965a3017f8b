/*
 * Runs message fetch and delete requests through RetrofitHelper and relays each outcome to the
 * attached view. Each method composes the request with rxSchedulerHelper, subscribes an anonymous
 * BaseSubscriber that is also given mView, and registers it with addSubscribe from RxPresenter.
 * Successes go to the matching view callback and failures go to showErrorMsg.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class MessagePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<MessageContract.View>(), MessageContract.Presenter<MessageContract.View> {
    override fun getMessage() {
        // subscribeWith returns the subscriber it was given, so that same object is what
        // addSubscribe keeps.
        addSubscribe(
            retrofitHelper.getMsg().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<MsgBean>>(mView) {
                    override fun onSuccess(data: List<MsgBean>) {
                        // The safe call skips delivery when no view is attached at callback time.
                        mView?.getMessageSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun delMsg(id: String) {
        addSubscribe(
            retrofitHelper.delMsg(id).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<String>(mView) {
                    // The String payload is not forwarded, so the view only learns that the
                    // deletion succeeded.
                    override fun onSuccess(data: String) {
                        mView?.delMsgSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun delMsgAll() {
        addSubscribe(
            retrofitHelper.delMsgAll().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<String>(mView) {
                    override fun onSuccess(data: String) {
                        mView?.delMsgAllSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

}
