/*
 * Defines the VIP purchase contract between a presenter and its view. Each Presenter request
 * method has a matching View success callback that receives the result, such as getVipConf with
 * getVipConfSuccess or submitOrder with submitOrderSuccess. All request parameters, including
 * coordinates and counts, are passed as strings.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.bean.VipCourse

/**
 * description:vip购买相关操作
 */
interface VipContract {

    /**
     * Every callback has an empty default body, so an implementer overrides only the results it
     * shows.
     */
    interface View : BaseContract.BaseView {
        fun getHotVipCoursesSuccess(list: List<VipCourse>) {}
        /**
         * 获取我的vip店铺可选列表
         */
        fun getMyVipShopSuccess(list: List<VipShopSelectBean>) {}

        /**
         * 获取vip入驻费用
         */
        fun getVipConfSuccess(list: List<VipFeeData>) {}

        /**
         * 提交订单成功
         */
        fun submitOrderSuccess(data: OrderSuccessData) {}

        /**
         * 获取支付凭证
         */
        fun getpayRequirementsSuccess(data: PayData) {}
    }

    /**
     * Generic over T as BaseContract.BasePresenter requires; unlike the View callbacks, every
     * method here is abstract.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getHotVipCourses(shopId: String)

        /**
         * 获取我的vip店铺可选列表
         */
        fun getMyVipShop(lon: String, lat: String)

        /**
         * 获取vip入驻费用
         */
        fun getVipConf(shopId: String)

        /**
         * 提交订单
         */
        fun submitOrder(type: String, id: String, num: String)

        /**
         * 获取支付凭证
         */
        fun getPayRequirements(orderId: String, type: String)
    }

}
