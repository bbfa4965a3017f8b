/*
 * Fetches a page of news or one news item through RetrofitHelper. Each result goes to the matching
 * XWZXContract view callback, and each error code and message goes to showErrorMsg. Both requests
 * pass through rxSchedulerHelper and a BaseSubscriber tied to the current view, and each
 * subscription is registered with addSubscribe.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.NewData
import com.cyrorel.tea.bean.NewsBean
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class XWZXPresenter @Inject constructor(
    val retrofitHelper: RetrofitHelper
) : RxPresenter<XWZXContract.View>(), XWZXContract.Presenter<XWZXContract.View> {

    /**
     * current and size are passed straight to getNews without bounds checks, so zero or negative
     * values reach the request.
     */
    override fun getNews(current: Int, size: Int) {
        val subscriber = retrofitHelper.getNews(current, size)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<NewData>(getMView()) {
                override fun onSuccess(data: NewData) {
                    getMView()?.getNewsSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }

    override fun getNewsDetail(id: String) {
        val subscriber = retrofitHelper.getNewsDetail(id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<NewsBean>(getMView()) {
                override fun onSuccess(data: NewsBean) {
                    // Safe call: the detail is dropped if getMView() returns null when the
                    // response arrives.
                    getMView()?.getNewsDetailSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }
}
