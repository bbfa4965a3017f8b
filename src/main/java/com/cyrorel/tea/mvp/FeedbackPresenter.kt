/*
 * Sends feedback text through RetrofitHelper and reports the outcome to the attached view.
 * postFeedback wraps the content with feedbackParm, applies rxSchedulerHelper to the request, and
 * subscribes with a BaseSubscriber. It registers the result through addSubscribe, which
 * RxPresenter provides. Success calls postFeedbackSuccess, and failure passes the code and message
 * to showErrorMsg.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class FeedbackPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<FeedbackContract.View>(), FeedbackContract.Presenter<FeedbackContract.View> {

    override fun postFeedback(content: String) {
        val parm = feedbackParm(content)
        // The view passed to BaseSubscriber is read once, when the request starts. Each callback
        // calls getMView() again when it runs, so it sees whichever view is attached at that
        // point.
        addSubscribe(retrofitHelper.postFeedback(parm).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(getMView()) {
                override fun onSuccess(data: String) {
                    // With ?. the callback does nothing when getMView() returns null, so a view
                    // detached before the reply is not called.
                    getMView()?.postFeedbackSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            }))
    }
}
