package com.cyrorel.tea.utils.net

import com.cyrorel.tea.model.RespMode
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs a request on the IO scheduler and delivers its reply on the main thread.
 */
object NetworkScheduler {

    fun <T> compose(): ObservableTransformer<RespMode<T>, RespMode<T>> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
