/*
 * Defines the player screen's MVP contract: five presenter requests keyed by an id string, each
 * paired with a View success callback whose empty default body makes overriding optional.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.CourseDetailData

interface TXPlayerContract {
    interface View : BaseContract.BaseView {

        fun startPusherSuccess() {}

        fun endPusherSuccess() {}

        fun getCourseDetailSuccess(data: CourseDetailData) {}

        fun enterRoomSuccess() {}

        fun outRoomSuccess() {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun startPusher(id: String)
        fun endPusher(id: String)
        fun getCourseDetail(id: String)
        fun enterRoom(id: String)
        fun outRoom(id: String)
    }
}
