/*
 * Contract for two course-list requests, each taking an Int type; the view callbacks have empty
 * defaults, so views override only those they use.
 */
package com.cyrorel.tea.mvp

interface MyKechengContract {
    interface View : BaseContract.BaseView {
        fun getMyCoursesZbSuccess(list: List<MyKechengZbBean>) {}
        fun getMyCoursesSpSuccess(list: List<MyKechengSpBean>) {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getMyCoursesZb(type: Int)
        fun getMyCoursesSp(type: Int)
    }

}
