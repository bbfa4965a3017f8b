/*
 * Turns each request into a RetrofitHelper call whose stream goes through rxSchedulerHelper and is
 * subscribed with a BaseSubscriber built from the current view. The subscription is then
 * registered through addSubscribe. On success the result goes to the matching View callback, and
 * on failure the code and message go to showErrorMsg. Because mView is read with ?., a null view
 * silently drops both outcomes.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.YtfjData
import com.cyrorel.tea.bean.YtfjDetailData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class YTFJPresenter @Inject constructor(val retrofitHelper: RetrofitHelper): RxPresenter<YTFJContract.View>()
    ,YTFJContract.Presenter<YTFJContract.View>{
    override fun getYtfjs(current: Int, size: Int) {
        // current and size are passed through unchanged, so RetrofitHelper decides how paging is
        // interpreted.
        addSubscribe(retrofitHelper.getYtfjs(current,size)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<YtfjData>(mView) {
                override fun onSuccess(data: YtfjData) {
                    mView?.getYtfjsSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }

    override fun getYtfjDetail(id: String) {
        addSubscribe(retrofitHelper.getYtfjDetail(id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<YtfjDetailData>(mView) {
                override fun onSuccess(data: YtfjDetailData) {
                    mView?.getYtfjDetailSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }

}
