/*
 * Handles the course flow through RetrofitHelper: a paged course list, one course's details and
 * order submission. Each method starts its own request, applies rxSchedulerHelper, and registers a
 * BaseSubscriber through addSubscribe. Successes go to the matching View callback, and failures go
 * to showErrorMsg. The methods share no state, so the presenter does not require any call order.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.CourseData
import com.cyrorel.tea.bean.CourseDetailData
import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class JPSZKPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<JPSZKContract.View>(), JPSZKContract.Presenter<JPSZKContract.View> {

    /**
     * current and size go to getCourses unchanged. This method does not check their range.
     */
    override fun getCourses(current: Int, size: Int) {
        addSubscribe(
            retrofitHelper.getCourses(current, size).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<CourseData>(getMView()) {
                    override fun onSuccess(data: CourseData) {
                        // getCoursesSuccess has an empty default in the contract. A view that does
                        // not override it shows nothing for this result.
                        getMView()?.getCoursesSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        getMView()?.showErrorMsg(code, message)
                    }
                })
        )
    }

    /**
     * The id string goes to the request as given, and an empty string is not rejected here.
     */
    override fun getCourseDetail(id: String) {
        addSubscribe(
            retrofitHelper.getCourseDetail(id).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<CourseDetailData>(getMView()) {
                    override fun onSuccess(data: CourseDetailData) {
                        getMView()?.getCourseDetailSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        getMView()?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun submitOrder(type: String, id: String, num: String) {
        // orderParm builds the request body from type, id and num. All three stay strings, so num
        // is passed on as text and not checked as a number here.
        val parm = orderParm(type, id, num)
        addSubscribe(
            retrofitHelper.submitOrder(parm).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<OrderSuccessData>(getMView()) {
                    override fun onSuccess(data: OrderSuccessData) {
                        // This is called only when the reply succeeds and a view is attached. With
                        // the contract's empty default, nothing happens unless the view overrides
                        // submitOrderSuccess.
                        getMView()?.submitOrderSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // The failure path is the same for all three methods, so the view cannot
                        // tell from showErrorMsg alone which request failed.
                        getMView()?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
