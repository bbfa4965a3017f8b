/*
 * Declares the roles for a paged course list, a course's details and order submission.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.CourseData
import com.cyrorel.tea.bean.CourseDetailData
import com.cyrorel.tea.bean.OrderSuccessData

interface JPSZKContract {
    interface View : BaseContract.BaseView {
        /**
         * The View callbacks have empty default bodies, so an implementer overrides only the ones
         * it needs. A result for a callback it does not override is silently ignored.
         */
        fun getCoursesSuccess(data: CourseData) {}

        fun getCourseDetailSuccess(data: CourseDetailData) {}

        fun submitOrderSuccess(data: OrderSuccessData) {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * current and size select the page of courses to request.
         */
        fun getCourses(current: Int, size: Int)

        fun getCourseDetail(id: String)

        fun submitOrder(type: String, id: String, num: String)
    }
}
