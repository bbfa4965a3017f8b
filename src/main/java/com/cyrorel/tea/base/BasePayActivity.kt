package com.cyrorel.tea.base

import com.cyrorel.tea.module.pay.PayEnum
import com.cyrorel.tea.module.pay.PayPresenter
import java.lang.reflect.ParameterizedType

/**
 * BaseTeaActivity for screens that pay: presenter is an instance of the type argument P (made on
 * first use), and payResultCallback receives the outcome of presenter.pay.
 */
abstract class BasePayActivity<P : PayPresenter> : BaseTeaActivity() {

    @Suppress("UNCHECKED_CAST")
    val presenter: P by lazy {
        val type = javaClass.genericSuperclass as ParameterizedType
        (type.actualTypeArguments[0] as Class<P>).newInstance()
    }

    /** plat is the way paid with; resultCode is that way's own result code. */
    abstract fun payResultCallback(plat: PayEnum?, paySuccess: Boolean, resultCode: String?)
}
