/*
 * Runs the login network calls and turns each result into a view callback. Every method takes an
 * observable from the injected RetrofitHelper, applies rxSchedulerHelper, subscribes with a
 * BaseSubscriber tied to mView, and hands the subscription to addSubscribe from RxPresenter.
 * Because mView is nullable, each callback is skipped when no view is attached.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper

import javax.inject.Inject

import okhttp3.ResponseBody

/**
 * RetrofitHelper arrives through the injected constructor, so this presenter is built by the
 * injector rather than by hand.
 */
class LoginPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<LoginContract.View>(), LoginContract.Presenter<LoginContract.View> {
    override fun postSms(phone :String) {
        addSubscribe(retrofitHelper.postSms(phone)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<ResponseBody>(mView) {
                // The ResponseBody content is never read; reaching this callback alone counts as
                // success.
                override fun onSuccess(data: ResponseBody) {
                    mView?.postSmsSuccess()
                }

                // The failure code and message are dropped, so the view cannot tell why sending
                // failed.
                override fun onFailure(code :Int , message :String) {
                    mView?.postSmsFail()
                }
            }))
    }

    override fun getCode(phone :String, type :Int) {
        addSubscribe(retrofitHelper.getCode(phone ,type)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                override fun onSuccess(data : BaseResponseBean<ContentBean>) {

                    // Only success is signalled; the ContentBean inside the response is not passed
                    // to the view.
                    mView?.getCodeSuccess()
                }
                override fun onFailure(code :Int , message :String) {
                    mView?.getCodeFail()
                }
            }))
    }

    /**
     * code is the SMS code the user typed; it is sent as the second field of userloginParm.
     */
    override fun sessions(phone :String, code :String) {
        var parm = userloginParm( phone , code)
        addSubscribe(retrofitHelper.login(parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<UserToken>(mView) {
                override fun onSuccess(data: UserToken) {
                    mView?.sessionsSuccess(data)
                }

                // Login failures go to showErrorMsg from the base view with the server's code and
                // message, since the login contract has no failure callback of its own.
                override fun onFailure(code :Int , message :String) {
                    mView?.showErrorMsg(code,message)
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

                // As with login, a failed user-info request is reported through the base view's
                // error display.
                override fun onFailure(code :Int , message :String) {
                    mView?.showErrorMsg(code,message)
                }
            }))
    }

    override fun thirdLogin(openId :String, loginType :Int,headerImg :String,nickname :String) {
        // Arguments are passed positionally, so their order must match thirdLoginParm's
        // parameters.
        var parm = thirdLoginParm( openId ,loginType , headerImg,nickname )
        addSubscribe(retrofitHelper.thirdLogin(parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<UserToken>(mView) {
                override fun onSuccess(data: UserToken) {
                    // This returns a UserToken just like sessions, but through its own callback so
                    // the view can tell the two login paths apart.
                    mView?.thirdLoginSuccess(data)
                }

                override fun onFailure(code :Int , message :String) {
                    mView?.showErrorMsg(code,message)
                }
            }))
    }
}
