/*
 * Holds login and selected-shop state as properties delegated to DelegatesExt.preference, each
 * with its own key and default, plus one flag kept only in memory. Callers read and assign the
 * properties directly, and reset() clears a subset of them. BaseApplication.getInstance() is read
 * when the object is first accessed.
 */
package com.cyrorel.tea.utils

import com.cyrorel.tea.BaseApplication

object mLoginStatus {
    /**
     * Both accessors are renamed to avoid JVM signature clashes: the default getter isLogin() and
     * setter setLogin(Boolean) would collide with the two functions below.
     */
    @get:JvmName("getIsLogin") @set:JvmName("setIsLogin")
    var isLogin: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "isLogin", false)
    fun isLogin() = isLogin
    fun setLogin(login: Boolean) { isLogin = login }
    /**
     * Alias of isLogin; its setter is renamed because the default setLogin(Boolean) would clash
     * with setLogin above.
     */
    var login: Boolean get() = isLogin @JvmName("setLoginValue") set(value) { isLogin = value }
    var userId: String by DelegatesExt.preference(BaseApplication.getInstance(), "userId", "1")
    var token: String by DelegatesExt.preference(BaseApplication.getInstance(), "token", "1")
    var phone: String by DelegatesExt.preference(BaseApplication.getInstance(), "phone", "")
    var shopId: String by DelegatesExt.preference(BaseApplication.getInstance(), "shopId", "")
    var shopName: String by DelegatesExt.preference(BaseApplication.getInstance(), "shopName", "")
    var shopDistance: String by DelegatesExt.preference(BaseApplication.getInstance(), "shopDistance", "")
    var shopLon: String by DelegatesExt.preference(BaseApplication.getInstance(), "shopLon", "")
    var shopLat: String by DelegatesExt.preference(BaseApplication.getInstance(), "shopLat", "")
    var shopStartTime: String by DelegatesExt.preference(BaseApplication.getInstance(), "shopStartTime", "")
    var shopEndTime: String by DelegatesExt.preference(BaseApplication.getInstance(), "shopEndTime", "")
    var shopPhone: String by DelegatesExt.preference(BaseApplication.getInstance(),"shopPhone","")
    var shopAddr:String by DelegatesExt.preference(BaseApplication.getInstance(),"shopAddr","")

    var txSig: String by DelegatesExt.preference(BaseApplication.getInstance(), "txSig", "")
    var password: String by DelegatesExt.preference(BaseApplication.getInstance(), "pwd", "")
    var unionid: String by DelegatesExt.preference(BaseApplication.getInstance(), "unionid", "")
    /**
     * Not delegated, so it lives only in memory and starts false each time the object is
     * initialized.
     */
    var mHasInstantMessage: Boolean = false
    var tencentSig: String by DelegatesExt.preference(BaseApplication.getInstance(), "tencentSig", "")

    /**
     * token goes back to its default of "1"; userId, phone, password, tencentSig and the remaining
     * shop fields keep their values.
     */
    fun reset() {
        isLogin = false
        token = "1"
        shopId = ""
        shopName = ""
        txSig = ""
        unionid = ""
        mJsonCache.jsonUserInfo = ""
    }

}
