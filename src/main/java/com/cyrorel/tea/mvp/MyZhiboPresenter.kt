/*
 * Fetches the list of lives for a given status and passes it to the view. The request is composed
 * with rxSchedulerHelper and registered with addSubscribe. Its BaseSubscriber sends a success to
 * getMyLivesSuccess and a failure to showErrorMsg.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class MyZhiboPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<MyZhiboContract.View>(), MyZhiboContract.Presenter<MyZhiboContract.View> {
    override fun getMyLives(status: Int) {
        addSubscribe(retrofitHelper.getMyLives(status).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<MyZhiboBean>>(mView) {
                    override fun onSuccess(data: List<MyZhiboBean>) {
                        // The safe call drops the result if mView is null when the response
                        // arrives.
                        mView?.getMyLivesSuccess(data)

                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }
}
