/*
 * Pairs the news list and detail requests with view callbacks whose empty default bodies let a
 * view override only what it uses.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.NewData
import com.cyrorel.tea.bean.NewsBean

interface XWZXContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T>{
        fun getNews(current: Int, size: Int)
        fun getNewsDetail(id:String)
    }

    interface View : BaseContract.BaseView{
        fun getNewsSuccess(data: NewData){}
        fun getNewsDetailSuccess(data:NewsBean){}

    }
}
