package com.cyrorel.tea.retrofit

import com.cyrorel.tea.mvp.BaseContract

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the MAIN presenters: holds the attached view and the requests the presenter started;
 * detachView drops the view and disposes of every request still running.
 */
open class RxPresenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {

    @JvmField
    protected var mView: T? = null

    private var mCompositeDisposable: CompositeDisposable? = null

    fun getMView(): T? = mView

    protected fun addSubscribe(subscription: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(subscription)
    }

    protected fun unSubscribe() {
        mCompositeDisposable?.clear()
    }

    override fun attachView(view: T) {
        mView = view
    }

    override fun detachView() {
        mView = null
        unSubscribe()
    }
}
