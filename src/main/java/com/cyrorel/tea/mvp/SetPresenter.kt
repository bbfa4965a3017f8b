/*
 * Runs account-settings requests through the injected helper. Each request passes through the
 * shared scheduler transformer and is registered with addSubscribe, with the subscriber bound to
 * the current view. Most successful responses trigger the matching view callback without
 * forwarding the body, and only getUserInfo passes its result on. Failures mostly go to
 * showErrorMsg with their code and message, but thirdBind and postSms report through their own
 * fail callbacks instead.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

import okhttp3.ResponseBody

class SetPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<SetContract.View>(), SetContract.Presenter<SetContract.View> {

    override fun thirdBind(openId: String, loginType: Int, headerImg: String, nickname: String) {
        // openId, loginType, headerImg and nickname are packed, in that order, into one parameter
        // object for the bind request.
        val parm = thirdLoginParm(openId, loginType, headerImg, nickname)
        addSubscribe(retrofitHelper.thirdBind(parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<String>(mView) {
                    override fun onSuccess(data: String) {
                        mView?.thirdBindSuccess()
                    }
                    override fun onFailure(code: Int, message: String) {
                        // The error code is dropped here, so only the message reaches the view,
                        // and showErrorMsg is not called.
                        mView?.thirdBindFail(message)
                    }
                }))
    }

    override fun thirdBindDel(loginType: Int) {
        // Unbinding needs only the login type, not the openId that binding sends.
        addSubscribe(retrofitHelper.thirdBindDel(loginType)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<String>(mView) {
                    override fun onSuccess(data: String) {
                        mView?.thirdBindDelSuccess()
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun logout() {
        addSubscribe(retrofitHelper.logout()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<ResponseBody>(mView) {
                    override fun onSuccess(data: ResponseBody) {

                    }
                }))
    }

    override fun changePhone(phone: String, code: String) {
        // The phone and code arguments go into one parameter object, in that order.
        val parm = changePhoneParm(phone, code)
        addSubscribe(retrofitHelper.changePhone(parm)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<String>(mView) {
                    override fun onSuccess(data: String) {
                        mView?.changePhoneSuccess()
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun getUserInfo() {
        addSubscribe(retrofitHelper.getUserInfo()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<User>(mView) {
                    override fun onSuccess(data: User) {
                        mView?.getUserInfoSuccess(data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    override fun postSms(phone: String) {
        addSubscribe(retrofitHelper.postSms(phone)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<ResponseBody>(mView) {
                    override fun onSuccess(data: ResponseBody) {
                        // The response body is not read, and its arrival alone counts as success.
                        mView?.postSmsSuccess()
                    }
                    override fun onFailure(code: Int, message: String) {
                        // Neither the code nor the message is passed on, so the view learns only
                        // that sending failed.
                        mView?.postSmsFail()
                    }
                }))
    }
}
