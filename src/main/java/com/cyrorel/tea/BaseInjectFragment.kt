/*
 * Fragment base that injects its presenter once the view exists and detaches it on destruction.
 * onViewCreated runs initInject, then initPresenter, before super.onViewCreated, so the presenter
 * is not available in earlier callbacks.
 */
package com.cyrorel.tea

import android.os.Bundle
import android.view.View
import com.cyrorel.tea.di.component.DaggerFragmentComponent
import com.cyrorel.tea.di.component.FragmentComponent
import com.cyrorel.tea.di.module.FragmentModule
import com.cyrorel.tea.mvp.BaseContract
import javax.inject.Inject

abstract class BaseInjectFragment<T: BaseContract.BasePresenter<*>> :
    BaseFragment(), BaseContract.BaseView {

    @Inject
    lateinit var mPresenter : T

    private var STATE_MAIN = 0
    private val STATE_LOADING = 1
    private val STATE_ERROR = 2
    private var currentState = STATE_MAIN
    private var isErrorViewAdded = false

    protected abstract fun initPresenter()

    protected abstract fun initInject()

    fun getFragmentModule() : FragmentModule {
        return FragmentModule(this)
    }

    /**
     * A fresh component is built on every read and bound to this fragment through
     * getFragmentModule.
     */
    val fragmentComponent : FragmentComponent
        get() = DaggerFragmentComponent.builder()
            .appComponent(BaseApplication.instance.appComponent)
            .fragmentModule(getFragmentModule())
            .build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initInject()
        initPresenter()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        // mPresenter is lateinit and is assigned here only through onViewCreated, so that must
        // have run before destruction.
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Unlike the activity base, these state callbacks do nothing and do not call super.
     */
    override fun stateError(msg: String) {
    }

    override fun stateLoading() {
    }

    override fun stateMain() {
    }

    private fun hideCurrentView() {
    }

    override fun showErrorMsg(code: Int, msg: String) {
        super.showErrorMsg(code, msg)
    }
}
