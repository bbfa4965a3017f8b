/*
 * Fetches the article list through RetrofitHelper and hands it to the attached view. getArticle
 * takes no arguments. It applies rxSchedulerHelper and subscribes with a BaseSubscriber that is
 * registered through addSubscribe. The list goes to getArticleSuccess, and errors go to
 * showErrorMsg with their code and message.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.ArticleBean
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class FriendPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<FriendContract.View>(), FriendContract.Presenter<FriendContract.View> {

    override fun getArticle() {
        addSubscribe(
            retrofitHelper.getArticle().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<List<ArticleBean>>(getMView()) {
                    override fun onSuccess(data: List<ArticleBean>) {
                        // The list is forwarded as received, including an empty one. If no view is
                        // attached, the result is dropped.
                        getMView()?.getArticleSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        getMView()?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
