/*
 * Fetches settings through the injected RetrofitHelper, applying rxSchedulerHelper and registering
 * the subscription with addSubscribe. A successful result is passed on to the attached view, if
 * there is one, as SetData.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.SetData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class MainPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<MainContract.View>(), MainContract.Presenter<MainContract.View> {

    override fun getSetting() {
        addSubscribe(retrofitHelper.getSetting()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<SetData>(mView) {
                override fun onSuccess(data: SetData) {
                    mView?.getSettingSuccess(data)
                }

                // A failed request leaves the body empty, so the view receives no callback and
                // only ever hears of success.
                override fun onFailure(code :Int , message :String) {

                }
            }))
    }
}
