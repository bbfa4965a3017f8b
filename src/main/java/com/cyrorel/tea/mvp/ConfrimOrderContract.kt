/*
 * Pairs the confirm-order presenter and view: the presenter submits orders and requests payment
 * data, and the view receives each success.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.PayData

interface ConfrimOrderContract {

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        /**
         * 下单
         */
        fun submitOrder(type: String, id: String, num: String)

        fun getPayRequirements(orderId: String, type: String)
    }

    interface View : BaseContract.BaseView {
        fun submitOrderSuccess(data: OrderSuccessData)
        fun getpayRequirementsSuccess(data: PayData)
    }

}
