/*
 * Defines a certificate lookup by name and number, with the matching list returned through one
 * View callback.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.CertificateBean

interface ZSCXContract {

    interface View : BaseContract.BaseView {
        fun getCertificateQuerySuccess(list: List<CertificateBean>)
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getCertificateQuery(name: String, number: String)
    }
}
