/*
 * Pairs a view that receives SetData with a presenter that fetches settings.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.SetData

interface MainContract {
    interface View : BaseContract.BaseView {
        fun getSettingSuccess(data :SetData)
    }

    interface Presenter <T> : BaseContract.BasePresenter<T>{
        fun getSetting()
    }

}
