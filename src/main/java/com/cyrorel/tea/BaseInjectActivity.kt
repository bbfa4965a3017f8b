/*
 * Base activity that fills its presenter through Dagger before the activity's own creation runs,
 * and releases it on destruction. onCreate calls initInject, then initPresenter, then
 * super.onCreate. onDestroy detaches the presenter's view and removes the activity from the
 * application's list before calling super. Subclasses must assign the lateinit mPresenter in
 * initInject, for example through activityComponent.
 */
package com.cyrorel.tea

import android.os.Bundle
import com.cyrorel.tea.di.component.ActivityComponent
import com.cyrorel.tea.di.component.DaggerActivityComponent
import com.cyrorel.tea.di.module.ActivityModule
import com.cyrorel.tea.mvp.BaseContract
import javax.inject.Inject

abstract class BaseInjectActivity<T: BaseContract.BasePresenter<*>> : BaseActivity(), BaseContract.BaseView {

    @Inject
    @get:JvmName("presenter") lateinit var mPresenter : T
    /**
     * The getter is renamed to presenter on the JVM so it does not clash with this explicit
     * getMPresenter.
     */
    fun getMPresenter(): T = mPresenter

    override fun stateError(msg: String) {
        super.stateError(msg)
    }

    override fun stateLoading() {
        super.stateLoading()
    }

    override fun stateMain() {
        super.stateMain()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        super.showErrorMsg(code, msg)
    }

    protected abstract fun initPresenter()

    protected abstract fun initInject()

    protected fun getActivityModule() : ActivityModule {
        return ActivityModule(this)
    }

    protected fun getActivityComponent() : ActivityComponent {
        return DaggerActivityComponent.builder()
                .appComponent(BaseApplication.getInstance().appComponent)
                .activityModule(getActivityModule())
                .build()
    }
    /**
     * Each read builds a new component through getActivityComponent, and nothing is cached.
     */
    protected val activityComponent: ActivityComponent @JvmName("activityComponent") get() = getActivityComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        initInject()
        initPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        BaseApplication.getInstance().removeCurrentActivity(this)
        super.onDestroy()
    }
}
