/*
 * Links getMyLives, which takes an integer status, to the callback that receives its MyZhiboBean
 * list.
 */
package com.cyrorel.tea.mvp

interface MyZhiboContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getMyLives(status:Int)
    }
    interface View : BaseContract.BaseView {
        fun getMyLivesSuccess(list: List<MyZhiboBean>)
    }
}
