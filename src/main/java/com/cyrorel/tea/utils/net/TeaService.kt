package com.cyrorel.tea.utils.net

import com.cyrorel.tea.model.RespMode
import com.cyrorel.tea.model.RetAmountEntity
import com.cyrorel.tea.model.User
import com.cyrorel.tea.model.VipCourse
import com.cyrorel.tea.model.VipCourseDetail
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The OTHER version's API. Every request is a form post of one signed map (see RetrofitUtils.sign);
 * every reply is a RespMode whose datas is the payload.
 */
interface TeaService {

    /** ToLogin, LoginByUnionId, LoadUserInfor: replies with the user. */
    @FormUrlEncoded
    @POST("api/user/{action}")
    fun moduleUser(@Path("action") action: String, @FieldMap map: Map<String, String>): Observable<RespMode<User>>

    /** FindPassWord, EditNickName, EditPassWord, BindUnionId, EditGender, EditHeadPic: replies with a message. */
    @FormUrlEncoded
    @POST("api/user/{action}")
    fun moduleNullUser(@Path("action") action: String, @FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/user/Register")
    fun register(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/user/BindPhoneNumber")
    fun bindPhoneNumber(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/user/UnBindUnionId")
    fun unBindUnionId(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    /** Sends an SMS code; replies with the MsgKey that names it. */
    @FormUrlEncoded
    @POST("api/msg/SendMsgCode")
    fun sendMsgCode(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/msg/ValidateMsgCode")
    fun validateMsgCode(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/feedback/DoWrite")
    fun doWrite(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/course/LoadCourseWeeks")
    fun LoadCourseWeeks(@FieldMap map: Map<String, String>): Observable<RespMode<List<VipCourse>>>

    @FormUrlEncoded
    @POST("api/course/GetCourseDetail")
    fun getCouresDetail(@FieldMap map: Map<String, String>): Observable<RespMode<VipCourseDetail>>

    @FormUrlEncoded
    @POST("api/course/DoOrderCourse")
    fun doOrderCourse(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/course/CancelOrder")
    fun cancelOrder(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    @FormUrlEncoded
    @POST("api/course/MyCourse")
    fun myCourse(@FieldMap map: Map<String, String>): Observable<RespMode<List<VipCourseDetail>>>

    @FormUrlEncoded
    @POST("api/order/GetAmount")
    fun getAmount(@FieldMap map: Map<String, String>): Observable<RespMode<RetAmountEntity>>

    /** Replies with the new order's id. */
    @FormUrlEncoded
    @POST("api/order/CreateOrder")
    fun toBeStrCreateOrder(@FieldMap map: Map<String, String>): Observable<RespMode<String>>

    /** Replies with the page's HTML. */
    @FormUrlEncoded
    @POST("api/page/LoadPages")
    fun loadPages(@FieldMap map: Map<String, String>): Observable<RespMode<String>>
}
