/*
 * Defines the View callbacks and Presenter requests for a paged list and for a single detail
 * looked up by id.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.YtfjData
import com.cyrorel.tea.bean.YtfjDetailData

interface YTFJContract {

    interface View : BaseContract.BaseView {
        /**
         * Empty default bodies let a view override only the callbacks it needs.
         */
        fun getYtfjsSuccess(data: YtfjData){
        }
        fun getYtfjDetailSuccess(data: YtfjDetailData){
        }
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getYtfjs(current: Int, size: Int)
        fun getYtfjDetail(id: String)
    }
}
