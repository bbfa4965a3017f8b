/*
 * Runs a login screen where the user asks for an SMS code, types it in and, once the agreement box
 * is ticked, submits phone and code to the presenter; social login through UMShareAPI is the other
 * path. The presenter reports back through the LoginContract.View callbacks below. A sent SMS
 * starts a 60-second resend countdown, a successful session stores token data in mLoginStatus and
 * then fetches the user, whose data is saved before the screen closes. Social login instead opens
 * SetPhoneActivity and closes this screen when that returns result code 281. Every listener calls
 * mPresenter, so initInject and initPresenter must have run first.
 */
package com.cyrorel.tea

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.utils.SocializeUtils
import com.cyrorel.tea.mvp.LoginContract
import com.cyrorel.tea.mvp.LoginPresenter
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.mvp.UserToken
import com.cyrorel.tea.ui.mine.SetPhoneActivity
import com.cyrorel.tea.utils.mLoginStatus
import kotlinx.android.synthetic.main.activity_login.*

class Login1Activity : BaseInjectActivity<LoginPresenter>(), LoginContract.View {
    private var dialog: ProgressDialog? = null
    // Set true only in thirdLoginSuccess and false in sessionsSuccess.
    var thirdLoginTag = false

    // Seconds left on the resend countdown; runnable lowers it and puts it back to 60 when it
    // reaches 0.
    var count = 60
    // A no-argument Handler binds to the Looper of the thread that builds the activity, the main
    // thread, so runnable may change views.
    val timeHandler = Handler()

    val share: SharedPreferences by lazy {
        getSharedPreferences("user_info", Context.MODE_PRIVATE)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .barAlpha(0.2f)
                .statusBarDarkFont(true, 0.2f)
                .transparentBar()
                .init()

        // Shown and closed only by authListener, around the social authorization.
        dialog = ProgressDialog(context)
        // tv_jump loses its text and background and shows a close icon instead; tapping it
        // finishes without logging in.
        tv_jump.text = ""
        tv_jump.background = null
        tv_jump.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.guanbi, 0, 0, 0)


        initListener()
    }

    fun initListener() {
        tv_jump.setOnClickListener {
            finish()
        }

        txt_getcode.setOnClickListener { view ->
            if (RegexUtils.isMobileExact(edt_phone.text.toString())) {
                // Disabled before the request so repeated taps cannot send several SMS;
                // postSmsFail, getCodeFail or the end of the countdown enable it again.
                view.isEnabled = false
                (view as TextView).setTextColor(resources.getColor(R.color.gray_aa))
                mPresenter.postSms(edt_phone.text.toString())

            } else {
                ToastUtils.showShort("请输入正确格式手机号")
            }
        }

        // btn_ok is enabled only when both fields are non-empty and the box is ticked; both
        // TextWatchers below recompute the same rule, so a change to any of the three inputs keeps
        // it current.
        cb_agreement.setOnClickListener { view ->
            if ((view as CheckBox).isChecked) {
                btn_ok.isEnabled = edt_phone.text.length > 0 && edt_code.text.length > 0 && cb_agreement.isChecked
            } else {
                btn_ok.isEnabled = false
            }
        }

        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // With the code field holding 1234 and the box ticked, typing the first digit of
                // the phone enables the button; clearing either field disables it again.
                btn_ok.isEnabled = (s.isNotEmpty() && edt_code.text.isNotEmpty() && cb_agreement.isChecked)
            }
        })

        edt_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                btn_ok.isEnabled = (s.isNotEmpty() && edt_phone.text.isNotEmpty() && cb_agreement.isChecked)
            }
        })

        btn_ok.setOnClickListener {
            // The phone format is checked again because btn_ok only ensures the fields are
            // non-empty; the code goes to sessions as typed.
            if (RegexUtils.isMobileExact(edt_phone.text.toString())) {
                mPresenter.sessions(edt_phone.text.toString(), edt_code.text.toString())
            } else {
                ToastUtils.showShort("请输入正确格式手机号")
            }
        }


        // All three buttons go through doThirdLogin, and their results arrive in authListener.
        tv_wx_login.setOnClickListener { doThirdLogin(SHARE_MEDIA.WEIXIN) }
        tv_qq_login.setOnClickListener { doThirdLogin(SHARE_MEDIA.QQ) }
        tv_blog_login.setOnClickListener { doThirdLogin(SHARE_MEDIA.SINA) }

        txt_agreement.setOnClickListener { startActivity(Intent(this@Login1Activity, CommonWebActivity::class.java).putExtra("url", "http://203.0.113.10//page/protocol.html").putExtra("title", "注册协议")) }
        txt_agreement2.setOnClickListener { startActivity(Intent(this@Login1Activity, CommonWebActivity::class.java).putExtra("url", "http://203.0.113.10//page/private.html").putExtra("title", "隐私协议")) }
    }


    // Each run lowers count and posts itself again 1000 ms later, so from 60 the label reads 59
    // down to 0 over about a minute. The run that finds count at 0 restores the label, the enabled
    // state and the colour, and resets count for the next request. postSmsSuccess and
    // getCodeSuccess start it.
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                txt_getcode.text = "获取验证码"
                txt_getcode.isEnabled = true
                txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
                count = 60;
            } else {
                count--
                txt_getcode.text = count.toString() + "秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    fun doThirdLogin(platform: SHARE_MEDIA) {
        // Both branches request platform info with authListener, so the result is the same whether
        // or not the platform is already authorized.
        if (UMShareAPI.get(applicationContext).isAuthorize(this, platform)) {
            UMShareAPI.get(applicationContext).getPlatformInfo(this, platform, authListener)
        } else {
            UMShareAPI.get(applicationContext).getPlatformInfo(this, platform, authListener)
        }
    }

    internal var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            SocializeUtils.safeShowDialog(dialog)
        }

        // Logs the returned key names under tag lff, then maps each platform's fields to
        // thirdLogin(id, type, avatar, name). QQ and WEIXIN use openid and iconurl with 3 and 2,
        // SINA uses id and avatar_hd with 4, and a missing key becomes an empty string. No other
        // platform calls thirdLogin.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
            SocializeUtils.safeCloseDialog(dialog)
            val buffer = StringBuilder()
            for (str in data!!.keys) {
                buffer.append(str).append("\n")
            }
            Log.v("lff", buffer.toString())

            if (SHARE_MEDIA.QQ == platform) {
                mPresenter.thirdLogin(data.get("openid") ?: "", 3, data.get("iconurl") ?: "", data.get("name") ?: "")
            } else if (SHARE_MEDIA.SINA == platform) {
                mPresenter.thirdLogin(data.get("id") ?: "", 4, data.get("avatar_hd") ?: "", data.get("name") ?: "")
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                mPresenter.thirdLogin(data.get("openid") ?: "", 2, data.get("iconurl") ?: "", data.get("name") ?: "")
            }

        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            SocializeUtils.safeCloseDialog(dialog)
            ToastUtils.showShort("失败：" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            SocializeUtils.safeCloseDialog(dialog)
            ToastUtils.showShort("取消了")
        }
    }


    // Hands the user to both setUserbean and saveUser, then closes the screen, which ends the
    // phone-login flow.
    fun saveUserData(data: User) {
        BaseApplication.instance.setUserbean(data)
        BaseApplication.instance.saveUser(data)
        finish()
    }

    override fun getCodeSuccess() {
        timeHandler.post(runnable)
    }

    // This and postSmsFail undo the disabling done by the txt_getcode click without starting the
    // countdown.
    override fun getCodeFail() {
        txt_getcode.isEnabled = true
        txt_getcode.setTextColor(getResources().getColor(R.color.yellow_ff6));
    }

    override fun postSmsFail() {
        txt_getcode.isEnabled = true
        txt_getcode.setTextColor(getResources().getColor(R.color.yellow_ff6));
    }

    override fun postSmsSuccess() {
        timeHandler.post(runnable)
    }

    override fun sessionsSuccess(data: UserToken) {
        // commit writes the flags synchronously. Then the token and sig are stored, and
        // getUserInfo continues the flow in getUserInfoSuccess.
        getSharedPreferences("frist_start", Context.MODE_PRIVATE).edit()
                .putBoolean("isPrivateAgreed", true)
                .putBoolean("isFirst", true)
                .commit()
        BaseApplication.instance.initThirdInfo()

        mLoginStatus.login = true
        mLoginStatus.token = data.token
        mLoginStatus.txSig = data.sig
        ToastUtils.showShort("登录成功")
        thirdLoginTag = false
        mPresenter.getUserInfo()
    }

    // The token is stored but login stays false. The user is sent to SetPhoneActivity with
    // toMainAc false under request code 280, and onActivityResult closes this screen on result
    // 281.
    override fun thirdLoginSuccess(data: UserToken) {
        mLoginStatus.login = false
        mLoginStatus.token = data.token
        ToastUtils.showShort("授权成功")
        thirdLoginTag = true
        if (thirdLoginTag) {
            val intent = Intent(this, SetPhoneActivity::class.java)
            intent.putExtra("toMainAc", false)
            startActivityForResult(intent,280)
        }
    }

    override fun getUserInfoSuccess(data: User) {
        dismissProgressDialog()
        saveUserData(data)
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // The class inherits showErrorMsg from more than one supertype, so the LoginContract.View
        // version is named explicitly; the progress dialog is then dismissed.
        super<LoginContract.View>.showErrorMsg(code, msg)
        dismissProgressDialog()
    }

    // Every result is passed to UMShareAPI so it can finish an authorization started in
    // doThirdLogin; result code 281 from any request closes the screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** 设置activity回调  */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == 281){
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The UMShareAPI state is saved along with the activity state.
        UMShareAPI.get(this).onSaveInstanceState(outState)
    }


    override fun onDestroy() {
        super.onDestroy()
        timeHandler.removeCallbacks(runnable)
        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release()
    }

    override fun getLayout(): Int {
        return R.layout.activity_login
    }


}
