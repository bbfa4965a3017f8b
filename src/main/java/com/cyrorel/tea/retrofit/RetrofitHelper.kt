/*
 * Wraps an AppService and gives one method per backend call. Each method passes its arguments
 * straight to the matching AppService method and returns that method's Flowable untouched. Nothing
 * is added on the way: no scheduling, retry, mapping, caching or error handling happens here, so
 * subscription, threading and failures are the caller's concern. The class holds no state beyond
 * the injected service, so its calls need no order among themselves. Response shapes differ by
 * call: some return a raw ResponseBody, some a BaseResponseBean wrapper, and others a bean, a list
 * or a String directly.
 */
package com.cyrorel.tea.retrofit

import com.cyrorel.tea.bean.ArticleBean
import com.cyrorel.tea.bean.BannerBean
import com.cyrorel.tea.bean.CertificateBean
import com.cyrorel.tea.bean.CourseData
import com.cyrorel.tea.bean.CourseDetail1
import com.cyrorel.tea.bean.CourseDetailData
import com.cyrorel.tea.bean.HomeData
import com.cyrorel.tea.bean.NewData
import com.cyrorel.tea.bean.NewsBean
import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.OssData
import com.cyrorel.tea.bean.PayData
import com.cyrorel.tea.bean.SPKCatalogBean
import com.cyrorel.tea.bean.SPKData
import com.cyrorel.tea.bean.SPKDetailBean
import com.cyrorel.tea.bean.SetData
import com.cyrorel.tea.bean.TeacherData
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.bean.YtfjData
import com.cyrorel.tea.bean.YtfjDetailData
import com.cyrorel.tea.bean.watchHisParm
import com.cyrorel.tea.mvp.AgentOrderBean
import com.cyrorel.tea.mvp.BaseResponseBean
import com.cyrorel.tea.mvp.ContentBean
import com.cyrorel.tea.mvp.ImgResponse
import com.cyrorel.tea.mvp.MsgBean
import com.cyrorel.tea.mvp.MyKechengSpBean
import com.cyrorel.tea.mvp.MyKechengZbBean
import com.cyrorel.tea.mvp.MyOrderBean
import com.cyrorel.tea.mvp.MyZhiboBean
import com.cyrorel.tea.mvp.ShopBean
import com.cyrorel.tea.mvp.ShopDetailBean
import com.cyrorel.tea.mvp.SubsetBean
import com.cyrorel.tea.mvp.UnReadMsgBean
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.mvp.UserToken
import com.cyrorel.tea.mvp.VipFeeData
import com.cyrorel.tea.mvp.VipShopSelectBean
import com.cyrorel.tea.mvp.YKJLBean
import com.cyrorel.tea.mvp.changePhoneParm
import com.cyrorel.tea.mvp.feedbackParm
import com.cyrorel.tea.mvp.orderParm
import com.cyrorel.tea.mvp.submitSubscribeParm
import com.cyrorel.tea.mvp.thirdLoginParm
import com.cyrorel.tea.mvp.userModifyParm
import com.cyrorel.tea.mvp.userloginParm

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * appService is fixed at construction and every method delegates to it, so supplying a different
 * AppService changes the behaviour of every call at once.
 */
class RetrofitHelper(private val appService: AppService) {

    /**
     * Returns an undecoded ResponseBody, so the caller must read and parse the body itself.
     * getCode, by contrast, comes back already wrapped in BaseResponseBean.
     */
    fun postSms(phone: String): Flowable<ResponseBody> {
        return appService.postSms(phone)
    }

    fun getCode(phone: String, type: Int): Flowable<BaseResponseBean<ContentBean>> {
        return appService.getCode(phone, type)
    }

    /**
     * Returns a UserToken directly rather than inside BaseResponseBean. thirdLogin returns the
     * same type, so both results can go through the same token-handling code.
     */
    fun login(data: userloginParm): Flowable<UserToken> {
        return appService.login(data)
    }

    fun getUserInfo(): Flowable<User> {
        return appService.getUserInfo()
    }

    fun logout(): Flowable<ResponseBody> {
        return appService.logout()
    }

    fun thirdLogin(data: thirdLoginParm): Flowable<UserToken> {
        return appService.thirdLogin(data)
    }

    /**
     * Binding sends the same thirdLoginParm payload type that thirdLogin sends. Both binding and
     * unbinding answer with a bare String.
     */
    fun thirdBind(data: thirdLoginParm): Flowable<String> {
        return appService.thirdBind(data)
    }

    fun thirdBindDel(type: Int): Flowable<String> {
        return appService.thirdBindDel(type)
    }

    fun modifyUser(data: userModifyParm): Flowable<ResponseBody> {
        return appService.modifyUser(data)
    }

    fun getOssData(): Flowable<OssData> {
        return appService.getOssData()
    }

    fun getBannerList(): Flowable<List<BannerBean>> {
        return appService.getBannerList()
    }

    fun getHomeData(): Flowable<HomeData> {
        return appService.getHomeData()
    }

    /**
     * current and size are passed through without bounds checks, so zero or negative values reach
     * the service as given. getSPK, getYtfjs, getNews and getTeachers take the same pair.
     */
    fun getCourses(current: Int, size: Int): Flowable<CourseData> {
        return appService.getCourses(current, size)
    }

    fun getCourseDetail(id: String): Flowable<CourseDetailData> {
        return appService.getCourseDetail(id)
    }

    fun getSPK(current: Int, size: Int): Flowable<SPKData> {
        return appService.getSPK(current, size)
    }

    fun getSPKDetail(id: String): Flowable<SPKDetailBean> {
        return appService.getSPKDetail(id)
    }

    fun getSPKCatalog(courseId: String): Flowable<List<SPKCatalogBean>> {
        return appService.getSPKCatalog(courseId)
    }

    fun getYtfjs(current: Int, size: Int): Flowable<YtfjData> {
        return appService.getYtfjs(current, size)
    }

    fun getYtfjDetail(id: String): Flowable<YtfjDetailData> {
        return appService.getYtfjDetail(id)
    }

    fun getNews(current: Int, size: Int): Flowable<NewData> {
        return appService.getNews(current, size)
    }

    fun getNewsDetail(id: String): Flowable<NewsBean> {
        return appService.getNewsDetail(id)
    }

    /**
     * All five filters are forwarded in this exact order. lon and lat are Strings, so any number
     * formatting must happen before this point.
     */
    fun getShopList(
        cityId: String,
        query: String,
        lon: String,
        lat: String,
        isRecommend: Int
    ): Flowable<List<ShopBean>> {
        return appService.getShopList(cityId, query, lon, lat, isRecommend)
    }

    fun getShopBanner(shopId: String): Flowable<List<BannerBean>> {
        return appService.getShopBanner(shopId)
    }

    /**
     * from is nullable and forwarded as is, null included. The delegate is the service's
     * getShopCourses, which differs from this method's name.
     */
    fun getShopCourse(shopId: String, from: Int?): Flowable<List<VipCourse>> {
        return appService.getShopCourses(shopId, from)
    }

    fun getShopCourseDetail(id: String): Flowable<CourseDetail1> {
        return appService.getShopCourseDetail(id)
    }

    fun getVipConf(shopId: String): Flowable<List<VipFeeData>> {
        return appService.getVipConf(shopId)
    }

    fun getArticle(): Flowable<List<ArticleBean>> {
        return appService.getArticle()
    }

    fun getMsg(): Flowable<List<MsgBean>> {
        return appService.getMsg()
    }

    /**
     * delMsg removes a single message by id, while delMsgAll takes no argument. Both answer with a
     * bare String.
     */
    fun delMsg(id: String): Flowable<String> {
        return appService.delMsg(id)
    }

    fun delMsgAll(): Flowable<String> {
        return appService.delMsgAll()
    }

    fun getUnReadNum(): Flowable<UnReadMsgBean> {
        return appService.getUnReadNum()
    }

    /**
     * The whole feedbackParm object is forwarded. Nothing here validates its fields before it is
     * sent.
     */
    fun postFeedback(parm: feedbackParm): Flowable<String> {
        return appService.postFeedback(parm)
    }

    fun getMyVipShop(lon: String, lat: String): Flowable<List<VipShopSelectBean>> {
        return appService.getMyVipShop(lon, lat)
    }

    fun submitOrder(data: orderParm): Flowable<OrderSuccessData> {
        return appService.submitOrder(data)
    }

    /**
     * Forwards to the service's getPayRequirement, singular, with orderId and type in the same
     * order they arrive here.
     */
    fun getPayRequirements(orderId: String, type: String): Flowable<PayData> {
        return appService.getPayRequirement(orderId, type)
    }

    fun getOrders(status: String): Flowable<List<MyOrderBean>> {
        return appService.getOrders(status)
    }

    fun cancelOrder(id: String): Flowable<String> {
        return appService.cancelOrder(id)
    }

    fun delOrder(id: String): Flowable<String> {
        return appService.delOrder(id)
    }

    fun postSubscribe(data: submitSubscribeParm): Flowable<String> {
        return appService.postSubscribe(data)
    }

    fun getSubscribe(): Flowable<List<YKJLBean>> {
        return appService.getSubscribe()
    }

    fun cancelSubscribe(id: String): Flowable<String> {
        return appService.cancelSubscribe(id)
    }

    fun getHotVipCourses(shopId: String): Flowable<List<VipCourse>> {
        return appService.getHotVipCourses(shopId)
    }

    fun changePhone(data: changePhoneParm): Flowable<String> {
        return appService.changePhone(data)
    }

    fun getSetting(): Flowable<SetData> {
        return appService.getSetting()
    }

    /**
     * startPusher and endPusher take the same kind of id and both return a String. This class does
     * not track whether a start was later ended, so the caller must pair them. enterRoom and
     * outRoom follow the same pattern.
     */
    fun startPusher(id: String): Flowable<String> {
        return appService.startPusher(id)
    }

    fun endPusher(id: String): Flowable<String> {
        return appService.endPusher(id)
    }

    /**
     * Both parts are OkHttp types that the caller builds: size as a RequestBody and the file as a
     * MultipartBody.Part. The result arrives wrapped in BaseResponseBean with an ImgResponse
     * payload.
     */
    fun postImage(size: RequestBody, file: MultipartBody.Part): Flowable<BaseResponseBean<ImgResponse>> {
        return appService.postImage(size, file)
    }

    /**
     * All five arguments are Strings passed by position, so two swapped arguments still compile.
     * Keep the order phone, code, password, inviteCode, nickname. The created User comes back
     * inside BaseResponseBean.
     */
    fun postMember(phone: String, code: String, password: String, inviteCode: String, nickname: String): Flowable<BaseResponseBean<User>> {
        return appService.postMember(phone, code, password, inviteCode, nickname)
    }

    fun getTeachers(current: Int, size: Int): Flowable<TeacherData> {
        return appService.getTeachers(current, size)
    }

    /**
     * name and number are forwarded together in one query. The result is a list, which may hold
     * zero or several CertificateBean entries.
     */
    fun getCertificateQuery(name: String, number: String): Flowable<List<CertificateBean>> {
        return appService.getCertificateQuery(name, number)
    }

    /**
     * type is forwarded unchanged. getMyCoursesZb and getMyCoursesSp differ only in the service
     * method they call and the bean type of the returned list.
     */
    fun getMyCoursesZb(type: Int): Flowable<List<MyKechengZbBean>> {
        return appService.getMyCoursesZb(type)
    }

    fun getMyCoursesSp(type: Int): Flowable<List<MyKechengSpBean>> {
        return appService.getMyCoursesSp(type)
    }

    /**
     * Forwards the whole watchHisParm object and returns the service's String reply unchanged.
     */
    fun saveWatchHistory(data: watchHisParm): Flowable<String> {
        return appService.saveWatchHistory(data)
    }

    /**
     * userId is passed as given. No user id is read from any stored login state here.
     */
    fun getAgentOrderList(userId: String): Flowable<List<AgentOrderBean>> {
        return appService.getAgentOrderList(userId)
    }

    fun getSubset(): Flowable<List<SubsetBean>> {
        return appService.getSubset()
    }

    /**
     * status is an Int forwarded as is, unlike getOrders, whose status is a String.
     */
    fun getMyLives(status: Int): Flowable<List<MyZhiboBean>> {
        return appService.getMyLives(status)
    }

    fun enterRoom(id: String): Flowable<String> {
        return appService.enterRoom(id)
    }

    fun outRoom(id: String): Flowable<String> {
        return appService.outRoom(id)
    }

    fun getShopDetail(id: String): Flowable<ShopDetailBean> {
        return appService.getShopDetail(id)
    }

    /**
     * Delegates to the service's signCourse, whose name is spelled differently from this method,
     * with courseId unchanged.
     */
    fun signCouse(courseId: String): Flowable<String> {
        return appService.signCourse(courseId)
    }
}
