/*
 * Runs the two registration requests through RetrofitHelper. Each is composed with
 * rxSchedulerHelper and registered through addSubscribe. Failures here never reach showErrorMsg.
 * Both requests report failure through getCodeFail, which carries no code or message.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class RegisterPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<RegisterContract.View>(), RegisterContract.Presenter<RegisterContract.View> {
    override fun getCode(phone: String, type: Int) {
        addSubscribe(retrofitHelper.getCode(phone, type).compose(rxSchedulerHelper()).subscribeWith(object :
                BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
            // Only the fact of success is forwarded, and the ContentBean inside the response is
            // not read.
            override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                mView?.getCodeSuccess()
            }

            override fun onFailure(code: Int, message: String) {
                mView?.getCodeFail()

            }
        }))
    }

    override fun postMember(
        phone: String,
        code: String,
        password: String,
        inviteCode: String,
        nickname: String
    ) {
        addSubscribe(retrofitHelper.postMember(phone, code, password, inviteCode, nickname)
                .compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<User>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<User>) {
                        // The view gets only the content field of the wrapped response, not the
                        // wrapper itself.
                        mView?.postMemberSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // A failed member post is reported with the same parameterless callback as
                        // a failed code request.
                        mView?.getCodeFail()
                    }
                }))
    }
}
