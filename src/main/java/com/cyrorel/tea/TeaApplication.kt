/*
 * Sets up networking and third-party SDKs when the process starts, and keeps the signed-in user in
 * a process-wide cache. Retrofit is set up before super.onCreate, then Mob, JPush, WeChat
 * registration and Bugly crash reporting. getCurrentUser fills the cache lazily from saved
 * preferences, and setCurrentUser replaces it.
 */
package com.cyrorel.tea

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.mob.MobSDK
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyrorel.tea.model.User
import com.cyrorel.tea.utils.SpUtils
import com.cyrorel.tea.utils.net.RetrofitUtils

class TeaApplication : BaseApplication() {


    override fun onCreate() {
        RetrofitUtils.getInstance().init()
        super.onCreate()
        MobSDK.init(this)
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        val wxapi = WXAPIFactory.createWXAPI(this, null)
        wxapi.registerApp("YOUR_WX_APP_ID")
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
    }

    companion object {

        var mCurrentUser = User()

        /** Returns the cached user, loading the saved login when none is cached yet. */
        fun getCurrentUser(context: Context): User {
            // TextUtils.isEmpty is true for null or "", so a fresh User() makes every call reload
            // the saved login until a user with a non-empty id is cached.
            if (TextUtils.isEmpty(mCurrentUser.usersId)) {
                mCurrentUser = SpUtils.getLogin(context)
            }
            return mCurrentUser
        }

        fun setCurrentUser(user: User) {
            mCurrentUser = user
        }
    }

}
