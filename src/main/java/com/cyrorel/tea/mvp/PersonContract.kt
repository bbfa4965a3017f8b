/*
 * Declares the view callbacks and presenter requests for reading and editing a user and getting
 * OssData.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OssData

interface PersonContract {
    interface View : BaseContract.BaseView {
        /**
         * These empty default bodies mean a view only has to implement modifyUserSuccess.
         */
        fun getOssSignSuccess(data: OssData) {}
        fun getUserInfoSuccess(data: User) {}
        fun modifyUserSuccess()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun modifyUser(name: String, img: String, sex: String)

        fun getUserInfo()

        fun getOssSign()
    }
}
