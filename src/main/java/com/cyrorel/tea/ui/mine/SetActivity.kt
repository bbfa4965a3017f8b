/*
 * Drives the account settings screen: it shows the version, the phone number and the WeChat, QQ
 * and Weibo binding state, and handles binding, unbinding, cache clearing, push toggling and
 * logout. Binding starts with UMShareAPI.getPlatformInfo, whose result reaches authListener, which
 * passes the platform's id, avatar and name to the presenter. The presenter answers through the
 * SetContract.View callbacks further down, which refresh the user and redraw the rows. curPlatform
 * carries the platform from the start of a bind or unbind to the later callback that revokes its
 * authorization. The lifecycle overrides forward to UMShareAPI so its authorization flow can
 * finish and its resources are freed with the activity.
 */
package com.cyrorel.tea.ui.mine

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.utils.SocializeUtils
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.CommonWebActivity
import com.cyrorel.tea.LoginActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.SetContract
import com.cyrorel.tea.mvp.SetPresenter
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.utils.Constants
import com.cyrorel.tea.utils.DataCleanManager
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.mLoginStatus

import kotlinx.android.synthetic.main.mine_activity_set.*

class SetActivity : BaseInjectActivity<SetPresenter>(), SetContract.View {
    // Snapshot of the logged-in user taken at construction and reassigned only in
    // getUserInfoSuccess, so the row texts and the bind-or-unbind choice read this copy.
    var user = BaseApplication.instance.userbean
    // Null until the first bind or unbind starts; read by thirdBindFail and thirdBindDelSuccess.
    var curPlatform: SHARE_MEDIA? = null
    // Created in onCreate; the safe helpers in authListener receive it as it is.
    private var dialog: ProgressDialog? = null
    var logoutPop: PopupWindow? = null
    var mPopupView: View? = null

    // Shared by getPlatformInfo and deleteOauth, so these callbacks also fire when authorization
    // is revoked; a completion reaches the presenter only when action equals 2.
    internal var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            //开始授权
            SocializeUtils.safeShowDialog(dialog)
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
            //授权成功的回调
            SocializeUtils.safeCloseDialog(dialog)
            // Each platform reads its own keys from the map: QQ and WeChat use openid and iconurl,
            // Weibo uses id and avatar_hd. A null map or a missing key becomes an empty string,
            // and the code passed to thirdBind is 3 for QQ, 4 for Weibo and 2 for WeChat, the same
            // codes thirdBindDel uses.
            if (SHARE_MEDIA.QQ == platform) {
                if (action == 2) {
                    mPresenter.thirdBind(data?.get("openid") ?: "", 3, data?.get("iconurl")
                    ?: "", data?.get("name") ?: "")
                }
            } else if (SHARE_MEDIA.SINA == platform) {
                if (action == 2) {
                    mPresenter.thirdBind(data?.get("id") ?: "", 4, data?.get("avatar_hd")
                    ?: "", data?.get("name") ?: "")
                }
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                if (action == 2) {
                    mPresenter.thirdBind(data?.get("openid") ?: "", 2, data?.get("iconurl")
                    ?: "", data?.get("name") ?: "")
                }
            }
        }

        // Failure and cancel only close the dialog and toast; curPlatform and the rows are left as
        // they were.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            //授权出错
            SocializeUtils.safeCloseDialog(dialog)
            ToastUtils.showShort("失败：" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            SocializeUtils.safeCloseDialog(dialog)
            ToastUtils.showShort("取消了")
        }
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_set
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "设置"
        btn_back.visibility = View.VISIBLE
        txt_version.text = "V" + Utility.getVerName(this)

        if (user.phone.isEmpty()) {
            txt_phone.text = ""
        } else
            txt_phone.text = user.phone

        // Built before initListener attaches the click handlers, so no authorization started from
        // a row sees it null.
        dialog = ProgressDialog(context)
        resetThirdView()
        initListener()
    }

    // Each third-party row acts as a toggle: a non-empty open id on the cached user asks to
    // unbind, otherwise authorization starts, so the choice follows the last refresh in
    // getUserInfoSuccess.
    fun initListener() {
        //修改手机号
        layout_phone.setOnClickListener {
            val intent = Intent(this, SetPhoneActivity::class.java)
            // onActivityResult ignores this request code and refetches the user only when the
            // result code is 281.
            startActivityForResult(intent, 280)
        }
        layout_weixin.setOnClickListener {
            if (user.wxOpenId.isNotEmpty())
                showDialog1(SHARE_MEDIA.WEIXIN, "您已经绑定微信账号，是否解除")
            else
                doThirdLogin(SHARE_MEDIA.WEIXIN)
        }
        layout_qq.setOnClickListener {
            if (user.qqOpenId.isNotEmpty())
                showDialog1(SHARE_MEDIA.QQ, "您已经绑定QQ账号，是否解除")
            else
                doThirdLogin(SHARE_MEDIA.QQ)
        }

        layout_weibo.setOnClickListener {
            if (user.wbOpenId.isNotEmpty())
                showDialog1(SHARE_MEDIA.SINA, "您已经绑定微博账号，是否解除")
            else
                doThirdLogin(SHARE_MEDIA.SINA)
        }
        // The toast follows as soon as the call returns; no row is refreshed.
        layout_clear_cache.setOnClickListener {
            DataCleanManager.cleanApplicationData(context, Constants.CLEAR_PATH)
            ToastUtils.showShort("缓存清空完成")
        }
        tv_logout.setOnClickListener {
            initPopupWindow()
        }

        //设置 - 消息推送
        cb_msg.isChecked = !JPushInterface.isPushStopped(applicationContext)
        cb_msg.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                JPushInterface.resumePush(applicationContext)
            } else {
                JPushInterface.stopPush(applicationContext)
            }
        }
        //设置 - 隐私协议
        layout_private.setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("url", "http://203.0.113.10//page/private.html")
            intent.putExtra("title", "隐私协议")
            startActivity(intent)
        }
        //设置 - 注册协议
        layout_agreement.setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("url", "http://203.0.113.10//page/protocol.html")
            intent.putExtra("title", "注册协议")
            startActivity(intent)
        }

    }

    // Shows the nickname when the matching open id is non-empty, otherwise the unbound label; runs
    // on create and after every user refresh.
    fun resetThirdView() {
        if (user.wxOpenId.isNotEmpty()) {
            txt_wx_name.text = user.wxNickname
        } else {
            txt_wx_name.text = "未绑定"
        }
        if (user.qqOpenId.isNotEmpty()) {
            tv_qq_name.text = user.qqNickname
        } else {
            tv_qq_name.text = "未绑定"
        }
        if (user.wbOpenId.isNotEmpty()) {
            tv_weibo_name.text = user.wbNickname
        } else {
            tv_weibo_name.text = "未绑定"
        }
    }

    fun doThirdLogin(platform: SHARE_MEDIA) {
        // remembered so a failed bind revokes the authorization of this platform
        curPlatform = platform
        UMShareAPI.get(applicationContext).getPlatformInfo(this, platform, authListener)
    }

    // OK stores the platform in curPlatform and calls thirdBindDel with the same code mapping as
    // thirdBind, while cancel only dismisses; touches outside the dialog do not close it.
    fun showDialog1(platform: SHARE_MEDIA, msg: String) {
        val dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_common)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val txt_ok = dia.findViewById<TextView>(R.id.txt_ok)
        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        val txt_tip = dia.findViewById<TextView>(R.id.txt_tip)
        txt_tip.text = msg
        txt_ok.setOnClickListener {
            dia.dismiss()
            curPlatform = platform
            if (SHARE_MEDIA.QQ == platform) {
                mPresenter.thirdBindDel(3)
            } else if (SHARE_MEDIA.SINA == platform) {
                mPresenter.thirdBindDel(4)
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                mPresenter.thirdBindDel(2)
            }
        }
        txt_cancel.setOnClickListener {
            dia.dismiss()
        }
    }

    /**
     * 底部弹框样式
     */
    fun initPopupWindow() {
        val mLayoutInflater = LayoutInflater.from(this)
        mPopupView = mLayoutInflater.inflate(R.layout.pop_logout, null)
        val txt_logout = mPopupView?.findViewById<TextView>(R.id.txt_logout)
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)

        logoutPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        logoutPop?.isTouchable = true
        logoutPop?.isOutsideTouchable = true // 设置popupwindow外部可点击
        logoutPop?.isFocusable = true
        logoutPop?.setBackgroundDrawable(ColorDrawable(0))// 不设置背景，popupwindow外部边界不会消失。
        logoutPop?.isClippingEnabled = false
        logoutPop?.animationStyle = R.style.BottomAnimation
        logoutPop?.showAtLocation(findViewById<View>(R.id.layout_set), Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        updatePopupView()
        logoutPop?.setOnDismissListener {
            logoutPop?.dismiss()
            backgroundAlpha(1f)
        }
        // Clears local state through logoutSuccess right after calling the presenter, without
        // waiting for any presenter callback.
        txt_logout?.setOnClickListener {
            logoutPop?.dismiss()
            mPresenter.logout()
            logoutSuccess()
        }
        txt_cancel?.setOnClickListener {
            logoutPop?.dismiss()
        }
    }

    // Sets the alpha of the whole activity window, so every view behind the popup dims; 1 restores
    // full opacity.
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    // The margin is set in a post so it runs after the popup view is attached. In portrait the
    // content is raised by the navigation bar height, so a 48 px bar gives a 48 px bottom margin.
    // At rotation 90 or 270 the params are set back unchanged, and the cast requires rlContent's
    // params to be FrameLayout.LayoutParams.
    private fun updatePopupView() {
        var navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        var rlContent = mPopupView?.findViewById<LinearLayout>(R.id.rlContent)
        mPopupView?.post {
            val isLandscape = getWindowManager().defaultDisplay.rotation == Surface.ROTATION_90 || getWindowManager().defaultDisplay.rotation == Surface.ROTATION_270
            var params = rlContent?.layoutParams as FrameLayout.LayoutParams
            if (!isLandscape) {
                params.setMargins(0, 0, 0, navigationBarHeight)
            }
            rlContent?.layoutParams = params
        }
    }

    /**
     * 保存用户信息
     * @param data 用户信息
     */
    fun saveUserData(data: User) {
        // Updates the in-memory user and stores it, so getUserInfoSuccess rereads this data from
        // the application.
        BaseApplication.instance.userbean = data
        BaseApplication.instance.saveUser(data)
    }

    /**
     * 退出登录 销毁界面,进入登录界面并销毁其他界面
     */
    fun logoutSuccess() {
        // Clears the in-memory and stored user, closes the other screens and resets mLoginStatus
        // before opening the login screen and finishing this one.
        BaseApplication.instance.userbean = null
        BaseApplication.instance.clearUserInfo()
        BaseApplication.instance.exitOther()
        mLoginStatus.reset()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    // Refetches the user so the open ids and row texts show the new binding.
    override fun thirdBindSuccess() {
        mPresenter.getUserInfo()
    }

    override fun thirdBindFail(msg: String) {
        ToastUtils.showShort(msg)
        // deleteOauth reports back through authListener, so its callbacks run again for this
        // revocation.
        UMShareAPI.get(applicationContext).deleteOauth(this, curPlatform, authListener)
    }

    override fun thirdBindDelSuccess() {
        // Revokes the authorization of the platform chosen in showDialog1, then refetches the user
        // so its open id and row text clear.
        UMShareAPI.get(applicationContext).deleteOauth(this, curPlatform, authListener)
        mPresenter.getUserInfo()
    }

    // Saves first and then rereads user from the application, so later clicks see the new open
    // ids.
    override fun getUserInfoSuccess(data: User) {
        saveUserData(data)
        user = BaseApplication.instance.userbean
        if (user.phone.isEmpty()) {
            txt_phone.text = ""
        } else
            txt_phone.text = user.phone
        resetThirdView()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showLong(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs this result to finish an authorization started by getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

        if (resultCode == 281) {
            mPresenter.getUserInfo()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        UMShareAPI.get(this).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees what UMShareAPI holds for this activity once it is destroyed.
        UMShareAPI.get(this).release()
    }
}
