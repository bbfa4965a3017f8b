/*
 * Declares the view and presenter roles for loading a list of ArticleBean items.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.ArticleBean

interface FriendContract {
    interface View : BaseContract.BaseView {
        fun getArticleSuccess(list: List<ArticleBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getArticle()
    }
}
