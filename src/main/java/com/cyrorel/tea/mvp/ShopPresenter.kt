/*
 * Fetches a shop list through RetrofitHelper and passes the result to the view, picking the
 * callback by the recommend flag. The request goes through rxSchedulerHelper, is subscribed with a
 * BaseSubscriber bound to mView, and is registered through addSubscribe.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class ShopPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ShopContract.View>(), ShopContract.Presenter<ShopContract.View> {
    override fun getShopList(cityId: String, query: String, lon: String, lat: String, isRecommend: Int) {
        addSubscribe(retrofitHelper.getShopList(cityId, query, lon, lat, isRecommend)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<ShopBean>>(mView) {
                    override fun onSuccess(data: List<ShopBean>) {
                        // Only exactly 1 counts as recommended, so 0, 2 or any other value goes to
                        // the near-list callback.
                        if(isRecommend == 1) {
                            mView?.getShopListRecommendSuccess(data)
                        } else {
                            mView?.getShopListNearSuccess(data)
                        }
                    }
                    // If mView is null when the result arrives, the safe calls in both callbacks
                    // do nothing.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
