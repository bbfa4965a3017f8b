/*
 * Contract for fetching agent orders per user and a subset list; the view callbacks have empty
 * defaults, so views override only those they use.
 */
package com.cyrorel.tea.mvp

interface MyFenxiaoContract {
    interface View : BaseContract.BaseView {
        fun getAgentOrderListSuccess(list: List<AgentOrderBean>) {}
        fun getSubsetSuccess(list: List<SubsetBean>) {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getAgentOrderList(userId :String)
        fun getSubset()
    }
}
