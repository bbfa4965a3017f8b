/*
 * Signs a user in either with a phone number and password or through QQ, Weibo or WeChat
 * authorization from ShareSDK. The listeners set in initSetListener send the password form to
 * onClick and the third-party icons to loginAuth, which hands the platform's user id and name to
 * login3Platform. Both paths build a string map with a timestamp, the JPush registration id and a
 * Sign, then call moduleUser with an action name. On success they save the User, post a refresh
 * event and close the screen. A loading dialog is shown at the start of each path and dismissed
 * only in the final callbacks.
 */
package com.cyrorel.tea.module.login

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View

import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.cyrorel.tea.R
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.model.User
import com.cyrorel.tea.module.personal.FindPasswordActivity
import com.cyrorel.tea.utils.SpUtils
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import com.cyrorel.zlibs.utils.ZUtils

import kotlinx.android.synthetic.main.activity_login_other.*

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseTeaActivity() {

    /**
     * Only the login and register buttons are routed here; the other views get their own lambdas.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                // Checks run in order and stop at the first failure. An empty phone field is
                // reported even when a password is present, and the format check runs only on a
                // non-empty phone.
                if (TextUtils.isEmpty(et_phone.text)) {
                    showMessage("请输入手机号")
                    return
                } else if (!ZUtils.isMobileNO(et_phone.text.toString())) {
                    showMessage("请输入正确的手机号")
                    return
                } else if (TextUtils.isEmpty(et_password.text)) {
                    showMessage("请输入密码")
                    return
                }
                login(et_phone.text.toString(), et_password.text.toString())
            }
            R.id.tv_register -> {
                startActivity(Intent(mContext, RegisterActivity::class.java))
            }
        }
    }

    fun login(username: String, password: String) {
        // The dialog stays up until onSuccess or onFailed below dismisses it.
        showLoadDialog()
        val map = HashMap<String, String>()
        map["PassWord"] = password
        map["TimeStamp"] = System.currentTimeMillis().toString()
        map["PhoneNumber"] = username
        map["JPushId"] = JPushInterface.getRegistrationID(mContext)
        // sign is called while the map holds the other four entries and no Sign key yet.
        map["Sign"] = RetrofitUtils.sign(map)

        RetrofitUtils.getInstance().service.moduleUser("ToLogin", map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<User>() {
                    override fun onSuccess(model: User) {
                        // mContext must be non-null here, or !! throws before the event is posted.
                        SpUtils.saveLogin(mContext!!, model)
                        // Other screens can react to this exact string; login3Platform posts the
                        // same one.
                        EventBus.getDefault().post("com.cyrorel.refresh.login")
                        dismissDialog()
                        finish()
                    }

                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }

                })


    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initSetListener() {

        btn_login!!.setOnClickListener { view -> onClick(view) }

        tv_register!!.setOnClickListener { view -> onClick(view) }

        iv_back!!.setOnClickListener {
            finish()
        }
        tv_forget_pass!!.setOnClickListener {
            val intent = Intent(mContext, FindPasswordActivity::class.java)
            startActivity(intent)
        }

        // The first argument becomes UnionIdType in login3Platform.
        iv_qq.setOnClickListener { loginAuth("3", QQ.NAME) }

        iv_weibo.setOnClickListener { loginAuth("1", SinaWeibo.NAME) }

        iv_we_chat.setOnClickListener { loginAuth("2", Wechat.NAME) }

    }

    /**
     * 设置三方登录
     */
    private fun loginAuth(type: String, name: String) {
        // On completion the dialog is dismissed only after login3Platform's request finishes, so
        // it spans both the platform authorization and the server call.
        showLoadDialog()
        val platform = ShareSDK.getPlatform(name)
        // Drops a still-valid earlier authorization so the user is asked again.
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }
        // 使用客户端授权
        //默认为false，使用客户端授权登录
        // 使用网页授权
        //设置为true，强制使用Web授权登录
        platform.SSOSetting(false)
        // The listener must be set before showUser below starts the flow that reports to it.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(plat: Platform?, action: Int, res: HashMap<String, Any>?) {
                // The platform's stored user name is sent as both NickName and UnionName; a null
                // plat throws.
                login3Platform(plat!!.db.userId, type, plat.db.userName)
            }

            override fun onCancel(plat: Platform?, action: Int) {
                dismissDialog()
                showMessage("用户取消了登录")
            }

            override fun onError(plat: Platform?, action: Int, t: Throwable?) {
                log.d(t?.message)
                dismissDialog()
                showMessage("失败：" + t?.message)
            }

        }
        platform.showUser(null)
    }


    /**
     * 三方登录  UnionIdType: 1新浪微博,2微信,3QQ
     */
    fun login3Platform(UnionId: String, UnionIdType: String, NickName: String) {

        val map = HashMap<String, String>()
        map["UnionId"] = UnionId
        map["UnionIdType"] = UnionIdType
        map["NickName"] = NickName
        map["UnionName"] = NickName
        map["JPushId"] = JPushInterface.getRegistrationID(mContext)
        map["TimeStamp"] = System.currentTimeMillis().toString()
        // As in login, Sign is computed last from the map's other six entries.
        map["Sign"] = RetrofitUtils.sign(map)

        RetrofitUtils.getInstance().service.moduleUser("LoginByUnionId", map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<User>() {
                    override fun onSuccess(model: User) {
                        SpUtils.saveLogin(mContext!!, model)
                        EventBus.getDefault().post("com.cyrorel.refresh.login")
                        dismissDialog()
                        finish()
                    }

                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }

                })


    }


    /**
     * The synthetic views used above, such as et_phone and btn_login, come from this layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_login_other
    }

    override fun handlerMessage(msg: Message?) {

    }
}
