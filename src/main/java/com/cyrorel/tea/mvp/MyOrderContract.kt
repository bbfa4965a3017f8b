/*
 * Pairs the order presenter requests with the view callbacks that receive their results.
 */
package com.cyrorel.tea.mvp

interface MyOrderContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getOrders(status: String)
        fun cancelOrder(id: String)
        fun delOrder(id: String)
        fun getPayRequirements(orderId: String, type: String)
    }
    interface View : BaseContract.BaseView {
        fun getOrderAllSuccess(list: List<MyOrderBean>)
        /**
         * These two have empty default bodies, so a view overrides only the filtered lists it
         * shows.
         */
        fun getOrderDFKSuccess(list: List<MyOrderBean>){}
        fun getOrderYWCSuccess(list: List<MyOrderBean>){}
        fun cancelOrderSuccess()
        fun delOrderSuccess()
        fun getpayRequirementsSuccess(data: com.cyrorel.tea.bean.PayData)
    }
}
