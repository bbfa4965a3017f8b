/*
 * Runs the certificate lookup with the same chain as the other presenter: a RetrofitHelper call,
 * rxSchedulerHelper, a BaseSubscriber bound to mView, and registration through addSubscribe. The
 * list reaches getCertificateQuerySuccess unchanged. Failures go to showErrorMsg with their code
 * and message, and both paths are skipped when mView is null.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.CertificateBean
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class ZSCXPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ZSCXContract.View>()
    , ZSCXContract.Presenter<ZSCXContract.View> {
    override fun getCertificateQuery(name: String, number: String) {
        addSubscribe(retrofitHelper.getCertificateQuery(name, number)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<List<CertificateBean>>(mView) {
                override fun onSuccess(data: List<CertificateBean>) {
                    mView?.getCertificateQuerySuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        )
    }
}
