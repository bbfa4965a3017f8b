/*
 * Loads the two parts of the home screen, the banner list and HomeData, through RetrofitHelper and
 * passes each to the attached view. Each method builds its own request, applies rxSchedulerHelper,
 * and registers a BaseSubscriber through addSubscribe. The two methods share no state and can be
 * called in any order. Each one reports by itself, so a view that calls both may get one success
 * and one showErrorMsg.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.BannerBean
import com.cyrorel.tea.bean.HomeData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class HomePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<HomeContract.View>(), HomeContract.Presenter<HomeContract.View> {

    /**
     * Takes no arguments. An empty banner list still goes to getBannerListSuccess, not to the
     * error path.
     */
    override fun getBannerList() {
        addSubscribe(
            retrofitHelper.getBannerList().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<BannerBean>>(getMView()) {
                    override fun onSuccess(data: List<BannerBean>) {
                        getMView()?.getBannerListSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        getMView()?.showErrorMsg(code, message)
                    }
                })
        )
    }

    /**
     * Runs separately from getBannerList. A failure here calls showErrorMsg without affecting a
     * banner request that is already under way.
     */
    override fun getHomeData() {
        addSubscribe(
            retrofitHelper.getHomeData().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<HomeData>(getMView()) {
                    override fun onSuccess(data: HomeData) {
                        // If getMView() returns null when the reply arrives, the data is dropped
                        // and nothing else is called.
                        getMView()?.getHomeDataSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        getMView()?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
