/*
 * Declares the app's HTTP API as a Retrofit interface, from which Retrofit builds the
 * implementation. Each method pairs a relative path and HTTP verb with its query, path, form,
 * multipart or JSON-body parameters. Nearly every call returns an RxJava 2 Flowable, so callers
 * subscribe (for example with a BaseSubscriber) and receive the decoded response as one emission.
 * getOssDataCall and thirdBindCall instead return a Retrofit Call. Response types differ by
 * endpoint: some are wrapped in BaseResponseBean, some are the bean or list itself, and others are
 * a plain String or raw ResponseBody.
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

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface AppService {

    //发送验证码
    @GET("code")
    fun getCode(@Query("phone") phone: String,@Query("type") type: Int): Flowable<BaseResponseBean<ContentBean>>

    //发送短信验证码
    @FormUrlEncoded
    @POST("sms/send")
    fun postSms(@Field("phone") phone: String): Flowable<ResponseBody>

    //修改登录人信息
    @PUT("users")
    fun modifyUser(@Body parm:userModifyParm ): Flowable<ResponseBody>

    //登录
    @POST("users/login")
    fun login(@Body parm: userloginParm): Flowable<UserToken>


    //注册
    @FormUrlEncoded
    @POST("members")
    fun postMember(@Field("phone") phone:String, @Field("code") code:String,@Field("password") password:String,
                   @Field("inviteCode") inviteCode:String,@Field("nickname") nickname:String):
            Flowable<BaseResponseBean<User>>

    //提交图片
    @Multipart
    @POST("images")
    fun postImage(@Part("size") size:RequestBody, @Part file: MultipartBody.Part):
            Flowable<BaseResponseBean<ImgResponse>>


    /**
     * Reactive form of the OSS signing request. It uses the same endpoint as getOssDataCall.
     */
    @GET("oss/sign")
    fun getOssData():Flowable<OssData>


    /**
     * Call form of the same GET oss/sign request as getOssData. The caller runs it with execute()
     * or enqueue(), and a Call instance can run only once, so a retry needs clone().
     */
    @GET("oss/sign")
    fun getOssDataCall(): Call<OssData>

    /**
     * Returns the user wrapped in BaseResponseBean, while getUserInfo below returns a bare User
     * from a different path.
     */
    @GET("profile")
    fun profile():Flowable<BaseResponseBean<User>>

    //第三方登录
    @POST("users/thirdLogin")
    fun thirdLogin(@Body parm: thirdLoginParm): Flowable<UserToken>

    //退出登录
    @DELETE("users/logout")
    fun logout():Flowable<ResponseBody>

    /**
     * Reactive form of the users/thirdBind request. It posts the same thirdLoginParm body as
     * thirdBindCall and yields the response decoded as a String.
     */
    @POST("users/thirdBind")
    fun thirdBind(@Body parm: thirdLoginParm): Flowable<String>

    /**
     * Call form of thirdBind, for callers that need to run the bind outside an Rx chain. The body
     * object is serialized exactly as in the Flowable version.
     */
    @POST("users/thirdBind")
    fun thirdBindCall(@Body userParams: thirdLoginParm):Call<String>


    /**
     * The integer becomes a path segment: type 2 requests users/unBind/2 with DELETE.
     */
    @DELETE("users/unBind/{type}")
    fun thirdBindDel(@Path("type") type: Int): Flowable<String>


    /**
     * Returns the User object directly, with no BaseResponseBean wrapper around it.
     */
    @GET("users/info")
    fun getUserInfo(): Flowable<User>

    /**
     * Paged list: current 2 and size 10 produce news?current=2&size=10. The same current/size pair
     * is used by the other paged endpoints in this interface.
     */
    @GET("news")
    fun getNews(@Query("current")current:Int,@Query("size")size:Int): Flowable<NewData>

    /**
     * The id string is placed into the path and URL-encoded, so news/abc is requested for id
     * "abc".
     */
    @GET("news/{id}")
    fun getNewsDetail(@Path("id") id: String): Flowable<NewsBean>

    /**
     * Fetches the home screen's combined data in one request, decoded into HomeData.
     */
    @GET("index/data")
    fun getHomeData(): Flowable<HomeData>

    /**
     * Returns the banner array as a List directly, so an empty JSON array yields an empty list
     * rather than a wrapper object.
     */
    @GET("banner/list")
    fun getBannerList(): Flowable<List<BannerBean>>

    //限时课程
    @GET("courses/sz")
    fun getCourses(@Query("current")current:Int,@Query("size")size:Int): Flowable<CourseData>

    //获取心理课程详情
    @GET("courses/sz/{id}")
    fun getCourseDetail(@Path("id") id: String): Flowable<CourseDetailData>


    //获取运动处方课程
    @GET("courses/ytfj")
    fun getYtfjs(@Query("current")current:Int,@Query("size")size:Int): Flowable<YtfjData>

    //获取运动处方课程详情
    @GET("courses/ytfj/{id}")
    fun getYtfjDetail(@Path("id") id: String): Flowable<YtfjDetailData>


    //获取视频课程
    @GET("videoCourse/list")
    fun getSPK(@Query("current")current:Int,@Query("size")size:Int): Flowable<SPKData>

    //获取目录
    @GET("section/{courseId}/list")
    fun getSPKCatalog(@Path("courseId") courseId: String): Flowable<List<SPKCatalogBean>>


    //视频课程观看记录保存
    @POST("watchHistory")
    fun saveWatchHistory( @Body data:watchHisParm): Flowable<String>


    //获取视频详情
    @GET("videoCourse/info/{id}")
    fun getSPKDetail(@Path("id") id: String): Flowable<SPKDetailBean>


    //获取我的视频课程
    @GET("users/courses")
    fun getMyCoursesSp(@Query("type")type:Int): Flowable<List<MyKechengSpBean>>

    //获取我的直播
    @GET("users/myLives")
    fun getMyLives(@Query("status")status:Int): Flowable<List<MyZhiboBean>>

    //获取我的直播课程
    @GET("users/courses")
    fun getMyCoursesZb(@Query("type")type:Int): Flowable<List<MyKechengZbBean>>


    //查询证书
    @GET("certificate/query")
    fun getCertificateQuery(@Query("name")name:String,@Query("number")number:String): Flowable<List<CertificateBean>>


    /**
     * shopId fills the path segment, so shopId 7 requests vipConf/7. The response is decoded as a
     * list of VipFeeData.
     */
    @GET("vipConf/{shopId}")
    fun getVipConf(@Path("shopId")shopId:String): Flowable<List<VipFeeData>>

    //获取支付需要参数
    @GET("order/pay/{orderId}/{type}")
    fun getPayRequirement(@Path("orderId") orderId: String, @Path("type") type:String): Flowable<PayData>

    //提交订单
    @POST("order/submit")
    fun submitOrder( @Body parm:orderParm): Flowable<OrderSuccessData>

    //获取定制消息列表
    @GET("message")
    fun getMsg(): Flowable<List<MsgBean>>


    //获取未读消息
    @GET("message/unReadNum")
    fun getUnReadNum(): Flowable<UnReadMsgBean>

    //获取所有 我的订单
    @GET("order/list")
    fun getOrders(@Query("status")status:String): Flowable<List<MyOrderBean>>


    //删除我的订单
    @DELETE("order/{id}")
    fun delOrder(@Path("id") id: String): Flowable<String>


    //取消我的订单
    @DELETE("order/cancel/{id}")
    fun cancelOrder(@Path("id") id: String): Flowable<String>


    //删除单个通知
    @DELETE("message/delete/{id}")
    fun delMsg(@Path("id") id: String): Flowable<String>


    //删除所有通知
    @DELETE("message/clear")
    fun delMsgAll(): Flowable<String>

    //获取我的订阅
    @GET("subscribe")
    fun getSubscribe(): Flowable<List<YKJLBean>>

    //获取订阅选项
    @GET("agent/subset")
    fun getSubset(): Flowable<List<SubsetBean>>

    //取消订阅
    @DELETE("subscribe/{id}")
    fun cancelSubscribe(@Path("id") id: String): Flowable<String>


    //提交订阅
    @POST("subscribe")
    fun postSubscribe( @Body data:submitSubscribeParm): Flowable<String>

    //修改手机号
    @POST("users/changePhone")
    fun changePhone( @Body data:changePhoneParm): Flowable<String>


    //获取底部咨询页文章
    @GET("article")
    fun getArticle(): Flowable<List<ArticleBean>>


    //获取客服电话，二手价格，用户协议，隐私政策
    @GET("setting")
    fun getSetting(): Flowable<SetData>


    //提交反馈
    @POST("users/feedback")
    fun postFeedback( @Body parm:feedbackParm): Flowable<String>



    //获取我的vip机构
    @GET("vip")
    fun getMyVipShop(@Query("lon")lon:String,@Query("lat")lat:String): Flowable<List<VipShopSelectBean>>

    //获取vip机构的课程
    @GET("shopCourses")
    fun getShopCourses(@Query("shopId")shopId:String,@Query("from")from:Int?): Flowable<List<VipCourse>>


    //获取精品课程
    @GET("shopCourses/hot/list")
    fun getHotVipCourses(@Query("shopId")shopId:String): Flowable<List<VipCourse>>

    //获取vip机构的banner
    @GET("shopBanner/list")
    fun getShopBanner(@Query("shopId")shopId:String): Flowable<List<BannerBean>>

    //vip 课程详情
    @GET("shopCourses/{id}")
    fun getShopCourseDetail(@Path("id") id: String): Flowable<CourseDetail1>


    //进入课程直播间 传递课程主键ID
    @POST("courses/inRoom/{id}")
    fun enterRoom(@Path("id") id: String): Flowable<String>


    //退出课程直播间
    @POST("courses/outRoom/{id}")
    fun outRoom(@Path("id") id: String): Flowable<String>


    //结束推流传递课程主键
    @POST("courses/live/end/{id}")
    fun endPusher(@Path("id") id: String): Flowable<String>


    //开始直播推流传递主键
    @POST("courses/live/start/{id}")
    fun startPusher(@Path("id") id: String): Flowable<String>


    //获取vip机构列表
    @GET("shop/list")
    fun getShopList(@Query("cityId")cityId:String,@Query("query")query:String,@Query("lon")lon:String,@Query("lat")lat:String,@Query("isRecommend")isRecommend:Int/*0.否 1.是*/): Flowable<List<ShopBean>>


    //获取vip机构详情
    @GET("shop/info/{id}")
    fun getShopDetail(@Path("id") id: String): Flowable<ShopDetailBean>


    //签到
    @POST("sign/{courseId}")
    fun signCourse(@Path("courseId") courseId: String): Flowable<String>



    //获取证书管理的老师的个人主页
    @GET("teachers")
    fun getTeachers(@Query("current")current:Int,@Query("size")size:Int): Flowable<TeacherData>

    //获取我的代售记录
    @GET("agent/order/list")
    fun getAgentOrderList(@Query("userId")userId:String): Flowable<List<AgentOrderBean>>
}
