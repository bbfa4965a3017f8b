/*
 * Requests one page of teachers by current and size from RetrofitHelper, applies
 * rxSchedulerHelper, subscribes with a BaseSubscriber tied to mView, and registers the
 * subscription through addSubscribe. On success the TeacherData goes to getTeachersSuccess, and on
 * failure the code and message go to showErrorMsg.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.TeacherData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

class TCSZPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<TCSZContract.View>(), TCSZContract.Presenter<TCSZContract.View> {
    override fun getTeachers(current: Int, size: Int) {
        addSubscribe(retrofitHelper.getTeachers(current, size)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<TeacherData>(mView){
                override fun onSuccess(data: TeacherData) {
                    mView?.getTeachersSuccess(data)
                }
                // Both callbacks use safe calls, so nothing is delivered if the view is null.
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }
            }))
    }
}
