/*
 * Implements the person contract with three independent requests, each built the same way. A
 * RetrofitHelper call is composed with rxSchedulerHelper, subscribed with a BaseSubscriber tied to
 * mView, and handed to addSubscribe. Each success calls the matching view callback. Every failure
 * goes to showErrorMsg with its code and message unchanged. The methods share no state other than
 * mView, so they can be called in any order.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OssData
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject
import okhttp3.ResponseBody

class PersonPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<PersonContract.View>()
        , PersonContract.Presenter<PersonContract.View> {
    override fun modifyUser(name: String, img: String, sex: String) {
        // userModifyParm packs the three fields into the single argument that
        // retrofitHelper.modifyUser takes.
        val parm = userModifyParm(name, img, sex)

        addSubscribe(retrofitHelper.modifyUser(parm).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<ResponseBody>(mView) {
                    // The response body is not read, so the view learns only that the change
                    // succeeded.
                    override fun onSuccess(data: ResponseBody) {
                        mView?.modifyUserSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)


                    }
                }))
    }

    override fun getUserInfo() {
        addSubscribe(retrofitHelper.getUserInfo().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<User>(mView) {
                    override fun onSuccess(data: User) {
                        // The User from the response goes to the view as received.
                        mView?.getUserInfoSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)

                    }
                }))
    }

    override fun getOssSign() {
        // The OssData result is passed to getOssSignSuccess without any change.
        addSubscribe(retrofitHelper.getOssData().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<OssData>(mView) {
                    override fun onSuccess(data: OssData) {
                        mView?.getOssSignSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }
}
