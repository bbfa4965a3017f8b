/*
 * Asks RetrofitHelper for two lists of the user's courses, selected by a type value, and passes
 * the results to the attached view. Each request goes through rxSchedulerHelper, is consumed by a
 * BaseSubscriber built with the view, and is handed to addSubscribe from RxPresenter. A successful
 * result reaches a list-specific view callback, and a failure reaches showErrorMsg with its code
 * and message.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class MyKechengPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<MyKechengContract.View>(), MyKechengContract.Presenter<MyKechengContract.View> {

    override fun getMyCoursesZb(type: Int) {
        addSubscribe(retrofitHelper.getMyCoursesZb(type).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<List<MyKechengZbBean>>(mView) {
            override fun onSuccess(data: List<MyKechengZbBean>) {
                // The safe call drops the result when no view is attached.
                mView?.getMyCoursesZbSuccess(data)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(code,message)
            }

        }
        ))
    }

    /**
     * This follows the same flow as getMyCoursesZb, but for MyKechengSpBean items.
     */
    override fun getMyCoursesSp(type: Int) {
        addSubscribe(retrofitHelper.getMyCoursesSp(type).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<List<MyKechengSpBean>>(mView) {
            override fun onSuccess(data: List<MyKechengSpBean>) {
                mView?.getMyCoursesSpSuccess(data)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(code,message)
            }

        }))
    }

}
