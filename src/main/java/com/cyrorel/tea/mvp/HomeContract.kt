/*
 * Declares the home screen roles. The presenter fetches banners and home data as separate
 * requests, and the view gets each result through its own success callback.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.BannerBean
import com.cyrorel.tea.bean.HomeData

interface HomeContract {
    interface View : BaseContract.BaseView {
        fun getBannerListSuccess(list: List<BannerBean>)

        fun getHomeDataSuccess(data: HomeData)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBannerList()

        fun getHomeData()
    }
}
