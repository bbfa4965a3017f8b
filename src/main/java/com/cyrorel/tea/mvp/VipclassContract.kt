/*
 * Declares the presenter and view contract for VIP class screens, which cover banners, courses,
 * course detail, shop detail, sign-up, shop lists and subscriptions. Presenter calls have no
 * bodies, while every view callback defaults to an empty body, so a view overrides only the
 * results it uses.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.BannerBean
import com.cyrorel.tea.bean.CourseDetail1
import com.cyrorel.tea.bean.VipCourse

interface VipclassContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getShopBanner(shopId: String)
        /**
         * from is nullable, so a caller may pass null.
         */
        fun getShopCourses(shopId: String, from: Int?)
        fun getShopCourseDetail(id: String)
        fun getShopDetail(id: String)//详情
        fun signCourse(courseId: String)
        /**
         * Coordinates are passed as strings and isRecommend as an Int.
         */
        fun getShopList(cityId: String, query: String, lon: String, lat:String,isRecommend: Int)
        fun getMyVipShop()
        fun postSubscribe(id: String)
    }

    interface View : BaseContract.BaseView {
        fun getShopBannerSuccess(list: List<BannerBean>) {}
        fun getShopCoursesSuccess(list: List<VipCourse>) {}
        fun getShopCourseDetailSuccess(data: CourseDetail1) {}
        fun getShopDetailSuccess(data: ShopDetailBean) {}
        fun signCourseSuccess() {}
        fun getShopListNearSuccess(list: List<ShopBean>) {}
        fun getMyVipShopSuccess(list: List<VipShopSelectBean>){}
        fun postSubscribeSuccess(){}

    }
}
