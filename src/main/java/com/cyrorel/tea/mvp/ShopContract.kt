/*
 * Pairs a presenter that requests a shop list with a view that receives recommended or nearby
 * results.
 */
package com.cyrorel.tea.mvp

interface ShopContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * isRecommend is an Int here, though Shop stores it as a String.
         */
        fun getShopList(cityId: String, query: String, lon: String, lat: String, isRecommend: Int)

    }


    interface View : BaseContract.BaseView {

        fun getShopListRecommendSuccess(list: List<ShopBean>)

        fun getShopListNearSuccess(list: List<ShopBean>)

    }
}
