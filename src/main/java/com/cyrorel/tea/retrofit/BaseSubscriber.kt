/*
 * Base RxJava subscriber for the AppService Flowables that turns results and failures into calls
 * on a BaseContract.BaseView. Each received value switches the view to its main state and is
 * handed to the subclass's onSuccess. An error is matched against one branch in a fixed order to
 * choose the message shown. Some branches also call onFailure, and an HTTP 401 clears the session
 * and opens the login screen. When the view is null, both values and errors are dropped without
 * any callback.
 */
package com.cyrorel.tea.retrofit

import android.content.Intent
import android.util.Log

import com.google.gson.Gson
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.LoginActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.BaseData
import com.cyrorel.tea.mvp.BaseContract
import com.cyrorel.tea.retrofit.exception.ApiException
import com.cyrorel.tea.testhttp.CustomerCallBack

import io.reactivex.subscribers.ResourceSubscriber

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

/**
 * 若构造时传入msg，出错时统一显示该msg
 */
abstract class BaseSubscriber<T>(private val view: BaseContract.BaseView?) : ResourceSubscriber<T>() {
    private var hasNext: Boolean = false
    /**
     * When this is non-empty, every error shows only this text. The other branches are then
     * skipped, including the 401 relogin and the onFailure callback.
     */
    private var msg: String? = null

    constructor(view: BaseContract.BaseView?, msg: String?) : this(view) {
        this.msg = msg
    }

    /**
     * 在订阅之前需要处理的事情，可不重写
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * onSuccess runs only while a view is attached, so a subscriber built with a null view never
     * delivers data.
     */
    override fun onNext(response: T) {
        if( view!=null){
            view.stateMain()
            onSuccess(response)


        }
    }

    /**
     * Branches are tried top to bottom and only the first match runs. onFailure is reached only in
     * the timeout branch and the HTTP 401, 500 and other-code branches.
     */
    override fun onError(e: Throwable) {
        if( view!=null){
            if(msg!=null&&msg!!.isNotEmpty()){
                view.showErrorMsg(0, msg!!)
            }else if(e is ApiException) {
                view.showErrorMsg(0, e.msg)
            }else if (e is SocketTimeoutException) {
                view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip1))
                onFailure(0,"服务器响应超时")
            }else if (e is HttpException) {
                // A 401 logs the user out before the message is shown. onFailure then receives 401
                // together with the same localized text.
                if(e.code()==401){
                    toRelogin()
                    view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip4))

                    onFailure(e.code(), BaseApplication.instance.resources.getString(R.string.http_tip4))
                }else if (e.code()==500){
                    view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip5))
                    onFailure(e.code(), BaseApplication.instance.resources.getString(R.string.http_tip5))
                }else {
                    // Reads the error body as text. Any exception here, including a missing
                    // response or body hitting a !! assertion, yields "" so that the status-line
                    // path below is used instead.
                    var s :String = try {
                        CustomerCallBack.inputStreamTOString(e.response()!!.errorBody()!!.byteStream())
                    }catch ( e : Exception){
                        e.printStackTrace()
                        ""
                    }

                    // Fallback text built from the HTTP code and reason, for example "404, Not
                    // Found".
                    val status = "" + e.code() + ", " + e.message()
                    if (s.equals("")) {
                        view.showErrorMsg(0, "" +e.response()!!.code()+", " + e.response()!!.raw().message())
                        onFailure(e.code(), status)
                    } else {
                        Log.d("LD", "返回数据：" + s)
                        try {
                            // The body is expected to be BaseData JSON. Parse errors, or a null
                            // message at the non-null assertion, fall back to the status line.
                            val data = Gson().fromJson(s, BaseData::class.java)
                            // The view is given the code from the parsed body, while onFailure
                            // below is given the HTTP status code instead.
                            view.showErrorMsg(data.code.toInt(),data.message)
                            onFailure(e.code(), data.message!!)
                        }catch (ex : Exception){
                            view.showErrorMsg(0, status)
                            onFailure(e.code(), status)
                        }
                    }
                }

            } else if (e is retrofit2.adapter.rxjava2.HttpException){
                // This branch only shows the exception message when there is one. It calls neither
                // onFailure nor relogin.
                try {
                    if(e.message is String) {
                        view.showErrorMsg(0, e.message as String)
                    }
                }catch (e : IOException){
                    e.printStackTrace()
                }
            }else if(e.toString().contains("401") ){
                toRelogin()
                view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip4))
            }
            else{
                view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip3))
            }
        }
    }

    /**
     * Default does nothing; subclasses override it to react to the HTTP code and message passed by
     * onError.
     */
    open fun onFailure(code: Int, message: String) {
    }

    /**
     * Clears stored user info and closes all activities, then starts LoginActivity.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context rather than from an activity.
     */
    fun toRelogin(){
        //清除用户信息
        BaseApplication.instance.clearUserInfo()
        BaseApplication.instance.exitAllActivity()

        var intent =  Intent(BaseApplication.context,LoginActivity::class.java);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApplication.context.startActivity(intent);

    }

    override fun onComplete() {

    }

    /**
     * 功能描述：子类可以实现此方法
     * @param data
     */
    abstract fun onSuccess(data: T)
}
