/*
 * Pairs a login view with its presenter: presenter calls start SMS, code, login and user-info
 * requests, and the view gets one callback per outcome, with only SMS and code having failure
 * callbacks here.
 */
package com.cyrorel.tea.mvp

interface  LoginContract{
    interface View : BaseContract.BaseView {
        fun postSmsSuccess()
        fun postSmsFail()
        fun getCodeSuccess()
        fun getCodeFail()
        fun sessionsSuccess(data :UserToken)
        fun getUserInfoSuccess(data :User)
        fun thirdLoginSuccess(data :UserToken)
    }

    interface Presenter <T> : BaseContract.BasePresenter<T>{
        fun postSms(phone :String)
        fun getCode(phone :String ,type :Int )
        fun sessions(phone :String ,code :String)
        fun thirdLogin(openId :String, loginType :Int,headerImg :String,nickname :String)
        fun getUserInfo()
    }

}
