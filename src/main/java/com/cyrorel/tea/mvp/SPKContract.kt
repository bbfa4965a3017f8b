/*
 * Declares the requests a presenter takes for listings by current and size, detail, catalog, order
 * submission and watch-history saving, and the view callbacks that report each success.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.SPKCatalogBean
import com.cyrorel.tea.bean.SPKData
import com.cyrorel.tea.bean.SPKDetailBean

interface SPKContract {
    /**
     * Every callback has an empty default body, so a view overrides only the ones it needs.
     */
    interface View : BaseContract.BaseView {
        fun getSPKSuccess(data: SPKData) {}
        fun getSPKDetailSuccess(data: SPKDetailBean) {}
        fun getSPKCatalogSuccess(list: List<SPKCatalogBean>) {}
        fun submitOrderSuccess(data: OrderSuccessData) {}
        fun saveWatchHistorySuccess() {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getSPK(current: Int, size: Int)
        fun getSPKDetail(id: String)
        fun getSPKCatalog(courseId: String)
        fun submitOrder(type: String, id: String, num: String)
        fun saveWatchHistory(courseId: String, sectionId: String, duration: String)
    }
}
