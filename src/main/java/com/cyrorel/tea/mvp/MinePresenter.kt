/*
 * Fetches the user profile and the unread count through RetrofitHelper and passes each result to
 * the attached view. Both methods follow one pattern: they schedule with rxSchedulerHelper,
 * subscribe a BaseSubscriber built with mView, and register it through addSubscribe. Failures from
 * either request go to the same showErrorMsg callback, so the view cannot tell which request
 * failed.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class MinePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<MineContract.View>(), MineContract.Presenter<MineContract.View> {
    override fun getUserInfo() {
        addSubscribe(
            retrofitHelper.getUserInfo().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<User>(mView) {
                    override fun onSuccess(data: User) {
                        mView?.getUserInfoSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    /**
     * Independent of getUserInfo, so the two can be called in any order and their results arrive
     * separately.
     */
    override fun getUnReadNum() {
        addSubscribe(
            retrofitHelper.getUnReadNum().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<UnReadMsgBean>(mView) {
                    override fun onSuccess(data: UnReadMsgBean) {
                        mView?.getUnReadNumSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
