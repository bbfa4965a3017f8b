/*
 * Pairs a presenter that requests a page of teachers with a view that receives TeacherData.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.TeacherData

interface TCSZContract {
    interface Presenter<T> : BaseContract.BasePresenter<T>{
        fun getTeachers(
            current: Int,
            size: Int
        )
    }
    interface View : BaseContract.BaseView {
        fun getTeachersSuccess(data: TeacherData)
    }
}
