package com.cyrorel.tea.utils

import android.content.Context
import android.util.Base64
import android.webkit.WebView
import android.widget.Toast
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Helpers of the OTHER screens: dates, toasts, SMS codes, web pages and upload names/tokens.
 */
object Utils {

    interface OnGetCodeListener {
        fun onSuccess(str: String)
    }

    /** This week's Monday and Sunday as yyyy-MM-dd, under "mondayDate" and "sundayDate". */
    fun getWeekDate(): Map<String, String> {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val monday = format.format(cal.time)
        cal.add(Calendar.DAY_OF_MONTH, 6)
        return mapOf("mondayDate" to monday, "sundayDate" to format.format(cal.time))
    }

    /** The time of day ("HH:mm:ss") of a "yyyy-MM-dd HH:mm:ss" value; other text comes back as it is. */
    fun getDate(date: String?): String? {
        if (date == null) return null
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date)
            SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(parsed!!)
        } catch (e: Exception) {
            date
        }
    }

    fun toastTips(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Asks the server to send an SMS code of the given type (1 register, 2 find password,
     * 4 change password, 5 bind phone) to phone; listener gets the MsgKey that names the code.
     */
    fun getCode(context: Context, phone: String, type: String, listener: OnGetCodeListener) {
        val map = HashMap<String, String>()
        map["PhoneNumber"] = phone
        map["MsgType"] = type
        map["TimeStamp"] = System.currentTimeMillis().toString()
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils.getInstance().service.sendMsgCode(map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onSuccess(model: String) {
                        listener.onSuccess(model)
                    }

                    override fun onFailed(code: String, fail: String) {
                        toastTips(context, fail)
                    }
                })
    }

    /** Shows the HTML text content in webView. */
    fun openWebView(webView: WebView, content: String) {
        webView.loadDataWithBaseURL(RetrofitUtils.baseUrl, content, "text/html", "utf-8", null)
    }

    /** The current time as yyyyMMddHHmmss, for upload file names. */
    fun getImageNameTime(): String {
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
    }

    /**
     * A Qiniu upload token for the bucket "tea", valid for an hour:
     * accessKey:base64url(hmacSha1(secretKey, policy)):policy, policy being base64url of the put policy.
     */
    fun getQiNiuToken(): String {
        val policy = "{\"scope\":\"tea\",\"deadline\":${System.currentTimeMillis() / 1000 + 3600}}"
        val flags = Base64.URL_SAFE or Base64.NO_WRAP
        val encodedPolicy = Base64.encodeToString(policy.toByteArray(Charsets.UTF_8), flags)
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(QINIU_SECRET_KEY.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        val sign = Base64.encodeToString(mac.doFinal(encodedPolicy.toByteArray(Charsets.UTF_8)), flags)
        return "$QINIU_ACCESS_KEY:$sign:$encodedPolicy"
    }

    private const val QINIU_ACCESS_KEY = "YOUR_QINIU_ACCESS_KEY"
    private const val QINIU_SECRET_KEY = "YOUR_QINIU_SECRET_KEY"
}
