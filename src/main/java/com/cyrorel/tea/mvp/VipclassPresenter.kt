/*
 * Each method starts one RetrofitHelper request for shop, course, banner or membership data, runs
 * it through the shared rxSchedulerHelper transformer, and subscribes a BaseSubscriber built with
 * the current view. On success the result goes to the matching View callback; on failure the code
 * and message go to showErrorMsg. Both paths go through getMView()?., so nothing is delivered when
 * no view is returned. Every subscription is passed to addSubscribe from RxPresenter, which is the
 * only state the methods share, and no call order between them is required.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.BannerBean
import com.cyrorel.tea.bean.CourseDetail1
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.retrofit.BaseSubscriber
import com.cyrorel.tea.retrofit.RetrofitHelper
import com.cyrorel.tea.retrofit.RxPresenter
import com.cyrorel.tea.rx.rxSchedulerHelper
import javax.inject.Inject

class VipclassPresenter @Inject constructor(
    val retrofitHelper: RetrofitHelper
) : RxPresenter<VipclassContract.View>(), VipclassContract.Presenter<VipclassContract.View> {


    override fun getShopBanner(shopId: String) {
        // subscribeWith returns the same subscriber object it was given, so the local holds the
        // live subscription that is handed to addSubscribe once the chain is set up.
        val subscriber = retrofitHelper.getShopBanner(shopId).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<List<BannerBean>>(getMView()) {
                override fun onSuccess(data: List<BannerBean>) {
                    // Safe call: if getMView() returns null when the response arrives, the banner
                    // list is dropped without any callback.
                    getMView()?.getShopBannerSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getShopList(
        cityId: String,
        query: String,
        lon: String,
        lat: String,
        isRecommend: Int
    ) {
        // All five filters are forwarded unchanged and in the same order, with no checks on them
        // here.
        val subscriber = retrofitHelper.getShopList(cityId, query, lon, lat, isRecommend)
            .compose(rxSchedulerHelper()).subscribeWith(object :
                BaseSubscriber<List<ShopBean>>(getMView()) {
                override fun onSuccess(data: List<ShopBean>) {
                    // The list always goes to getShopListNearSuccess, whatever value isRecommend
                    // had.
                    getMView()?.getShopListNearSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }

    /**
     * from is nullable and is passed as-is to getShopCourse, so a null value reaches the request
     * unchanged.
     */
    override fun getShopCourses(shopId: String, from: Int?) {
        val subscriber = retrofitHelper.getShopCourse(shopId, from)
            .compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<List<VipCourse>>(
                getMView()
            ) {
                override fun onSuccess(data: List<VipCourse>) {
                    getMView()?.getShopCoursesSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }

    override fun getShopCourseDetail(id: String) {
        val subscriber = retrofitHelper.getShopCourseDetail(id)
            .compose(rxSchedulerHelper()).subscribeWith(object :
                BaseSubscriber<CourseDetail1>(getMView()) {
                override fun onSuccess(data: CourseDetail1) {
                    getMView()?.getShopCourseDetailSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }

    override fun postSubscribe(id: String) {
        // The request body is built by submitSubscribeParm from the id alone before the call is
        // made.
        val parm = submitSubscribeParm(id)
        val subscriber = retrofitHelper.postSubscribe(parm).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(getMView()) {
                // The String payload is ignored, and postSubscribeSuccess takes no argument, so
                // the view only learns that the call succeeded.
                override fun onSuccess(data: String) {
                    getMView()?.postSubscribeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }

    override fun getMyVipShop() {
        val subscriber = retrofitHelper.getMyVipShop("", "").compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<List<VipShopSelectBean>>(getMView()) {
                override fun onSuccess(data: List<VipShopSelectBean>) {
                    getMView()?.getMyVipShopSuccess(data)


                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })

        addSubscribe(subscriber)

    }

    override fun getShopDetail(id: String) {
        val subscriber = retrofitHelper.getShopDetail(id).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<ShopDetailBean>(getMView()) {
                override fun onSuccess(data: ShopDetailBean) {
                    getMView()?.getShopDetailSuccess(data)


                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }

    override fun signCourse(courseId: String) {
        // Calls signCouse on RetrofitHelper; as in postSubscribe, the String result is discarded
        // and signCourseSuccess only signals success.
        val subscriber = retrofitHelper.signCouse(courseId).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(getMView()) {
                override fun onSuccess(data: String) {
                    getMView()?.signCourseSuccess()


                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }

            })
        addSubscribe(subscriber)
    }

}
