/*
 * Pairs the reservation screen's view callbacks with the presenter requests that feed them:
 * listing reservations and cancelling one by id.
 */
package com.cyrorel.tea.ui.mine

import com.cyrorel.tea.mvp.BaseContract
import com.cyrorel.tea.mvp.YKJLBean

interface YKJLContract {

    interface View : BaseContract.BaseView {
        fun cancelSubscribeSuccess()

        fun getSubscribesSuccess(list: List<YKJLBean>)
    }


    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun cancelSubscribe(id: String)

        fun getSubscribes()
    }

}
