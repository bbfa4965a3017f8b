/*
 * Sends five id-keyed requests through the injected RetrofitHelper and reports each outcome to the
 * attached view. Every method takes the same path: build the request, compose rxSchedulerHelper,
 * subscribe a BaseSubscriber given the current mView, and register the subscription with
 * addSubscribe. On success it calls the matching View callback, and on failure it forwards the
 * code and message to showErrorMsg.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.CourseDetailData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class TXPlayerPresenter @Inject constructor(
    val retrofitHelper: RetrofitHelper
) : RxPresenter<TXPlayerContract.View>(), TXPlayerContract.Presenter<TXPlayerContract.View> {
    override fun startPusher(id: String) {
        addSubscribe(retrofitHelper.startPusher(id).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(mView) {
                // The String payload is discarded, so the view learns only that the call
                // succeeded.
                override fun onSuccess(data: String) {
                    // The ?. call skips the callback if mView is null when the response arrives.
                    mView?.startPusherSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }

    override fun endPusher(id: String) {
        addSubscribe(retrofitHelper.endPusher(id).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(mView) {
                override fun onSuccess(data: String) {
                    mView?.endPusherSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }

    override fun getCourseDetail(id: String) {
        addSubscribe(retrofitHelper.getCourseDetail(id).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<CourseDetailData>(mView) {
                // Unlike the other four requests, this one passes the parsed CourseDetailData
                // through to the view.
                override fun onSuccess(data: CourseDetailData) {
                    mView?.getCourseDetailSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }

    override fun enterRoom(id: String) {
        addSubscribe(retrofitHelper.enterRoom(id).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(mView) {
                override fun onSuccess(data: String) {
                    mView?.enterRoomSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }

    override fun outRoom(id: String) {
        addSubscribe(retrofitHelper.outRoom(id).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(mView) {
                override fun onSuccess(data: String) {
                    mView?.outRoomSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }

}
