/*
 * Runs the login screen. It offers a phone-number-plus-SMS-code form, a skip button, and WEIXIN,
 * QQ and SINA sign-in through UMShareAPI. Network work goes to the injected LoginPresenter, and
 * results come back through the LoginContract.View callbacks below. Phone login runs btn_ok, then
 * sessions, then sessionsSuccess, which stores the token and requests getUserInfo;
 * getUserInfoSuccess then saves the User and opens MainActivity. Third-party login runs
 * doThirdLogin, then authListener.onComplete, then presenter.thirdLogin, then thirdLoginSuccess,
 * which opens SetPhoneActivity. The resend countdown is a self-reposting Runnable whose state
 * lives in count.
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
import android.view.View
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

class LoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View{
    override fun initInject() =activityComponent.inject(this)
    // Registers this activity as the presenter's view so the result callbacks below reach it.
    override fun initPresenter(){
        mPresenter.attachView(this)
    }
    override fun getLayout() = R.layout.activity_login
    // Created in onCreate and shown or closed only by authListener during platform authorization.
    private var dialog: ProgressDialog? = null
    // Set to true only by thirdLoginSuccess and reset to false by sessionsSuccess.
    var thirdLoginTag = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .barAlpha(0.2f)
            .statusBarDarkFont(true, 0.2f)
            .transparentBar()
            .init()
        dialog =  ProgressDialog(context)
        // Runs before the listeners are attached. When mLoginStatus already says logged in, it
        // fetches the user at once, and getUserInfoSuccess then leaves this screen.
        ifAutoLogin()
        initListener()
    }

    fun ifAutoLogin(){
       if(mLoginStatus.isLogin){
           showProgressDialog("正在登录...")
           mPresenter.getUserInfo()
       }
    }
    // Seconds left in the resend countdown; 60 is both the starting value and the value restored
    // when it ends.
    var count = 60
    val timeHandler =  Handler()
    // Each run lowers count and reposts itself one second later. Started at 60, it shows 59 at
    // once, then 58, and so on. The run that finds 0 re-enables the label and puts count back to
    // 60 for the next request. Posting it while a chain is already running would start a second
    // chain, lowering count twice per second.
    internal var runnable:Runnable = object : Runnable{
        override fun run() {
            if (count == 0){
                // Drops any pending copy of this Runnable so the chain stops here.
                timeHandler.removeCallbacks(this)
                txt_getcode.text = "获取验证码"
                txt_getcode.isEnabled = true
                txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
                count = 60
            }else{
                count--
                txt_getcode.text = "$count" + "秒重新发送"
                timeHandler.postDelayed(this,1000)
            }
        }
    }
    // Lazy, so the preferences are opened only on first use, after the activity is attached.
    val share: SharedPreferences by lazy { getSharedPreferences("user_info", Context.MODE_PRIVATE) }
    fun initListener(){
        tv_jump.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@LoginActivity, MainActivity::class.java);
                startActivity(i);
                finish()
            }

        })
        // Disabling the label blocks repeat requests. It is re-enabled by postSmsFail, or by the
        // countdown reaching 0 after postSmsSuccess.
        txt_getcode.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(RegexUtils.isMobileExact(edt_phone.text.toString())){
                    (v as TextView).isEnabled = false
                    v.setTextColor(resources.getColor(R.color.gray_aa))
                    mPresenter.postSms(edt_phone.text.toString())
                }else{
                    ToastUtils.showShort("请输入正确格式手机号")
                }
            }
               })
        cb_agreement.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if((v as CheckBox).isChecked){
                    // btn_ok is enabled only when phone and code are both non-empty and the box is
                    // checked. The same expression is repeated in both text watchers so that a
                    // change to any of the three inputs can flip it.
                    btn_ok.isEnabled = !(edt_phone.text.isEmpty() || edt_code.text.isEmpty() || !cb_agreement.isChecked)
                }else{
                    btn_ok.isEnabled = false
                }
            }

        })
        edt_phone.addTextChangedListener(object:TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    btn_ok.isEnabled = !(edt_phone.text.isEmpty() || edt_code.text.isEmpty() || !cb_agreement.isChecked)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
        })
        edt_code.addTextChangedListener(object:TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    btn_ok.isEnabled = !(edt_phone.text.isEmpty() || edt_code.text.isEmpty() || !cb_agreement.isChecked)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
        })
        btn_ok.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Only the phone format is checked here; the code is passed to sessions as typed.
                if(RegexUtils.isMobileExact(edt_phone.text.toString())){
                    mPresenter.sessions(edt_phone.text.toString(),edt_code.text.toString())
                }else{
                    ToastUtils.showShort("请输入正确格式手机号")
                }

            }
        })
        tv_wx_login.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                doThirdLogin(SHARE_MEDIA.WEIXIN)
            }
        })
        tv_qq_login.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                doThirdLogin(SHARE_MEDIA.QQ)
            }
        })
        tv_blog_login.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                doThirdLogin(SHARE_MEDIA.SINA)
            }
        })
        // Both agreement links open CommonWebActivity with a url and a title extra.
        txt_agreement.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var  i =  Intent(this@LoginActivity, CommonWebActivity::class.java);
                i.putExtra("url", "http://203.0.113.10//page/protocol.html")
                i.putExtra("title", "用户协议")
                startActivity(i)
            }

        })
        txt_agreement2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var i =  Intent(this@LoginActivity, CommonWebActivity::class.java);
                i.putExtra("url", "http://203.0.113.10//page/private.html")
                i.putExtra("title", "隐私协议")
                startActivity(i)
            }

        })
    }

    // Asks the SDK for the platform's user profile. The result arrives in authListener, and
    // onActivityResult forwards the returning result to the SDK.
    fun doThirdLogin(platform: SHARE_MEDIA){
        val share = UMShareAPI.get(applicationContext)
        if (share.isAuthorize(this, platform)) {
            UMShareAPI.get(applicationContext).getPlatformInfo(this,platform,authListener)
        }else{
            UMShareAPI.get(applicationContext).getPlatformInfo(this,platform,authListener)
        }
    }

    // Keeps the user in memory on BaseApplication and also passes it to saveUser, then replaces
    // this screen with MainActivity.
    fun saveUserData(data: User){
        BaseApplication.instance.userbean = data
        BaseApplication.instance.saveUser(data)
        var intent =  Intent(this@LoginActivity, MainActivity::class.java);
        startActivity(intent)
        finish()
    }

    // Starts the countdown; txt_getcode stays disabled from the click until the countdown reaches
    // 0.
    override fun getCodeSuccess() {
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        txt_getcode.isEnabled = true
        txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun postSmsFail() {
        txt_getcode.isEnabled = true
        txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    // Same as getCodeSuccess: starts the one-second countdown chain.
    override fun postSmsSuccess() {
        timeHandler.post(runnable)
    }

    override fun sessionsSuccess(data: UserToken) {
        // commit writes synchronously, so both flags are stored before initThirdInfo and the login
        // state are set.
        val preferences = getSharedPreferences("frist_start", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("isPrivateAgreed", true)
        editor.putBoolean("isFirst", true)
        editor.commit()
        BaseApplication.instance.initThirdInfo()
        // Records token and sig before getUserInfo is requested at the end of this method.
        mLoginStatus.isLogin = true
        mLoginStatus.token = data.token
        mLoginStatus.txSig = data.sig
        ToastUtils.showShort("登录成功")
        thirdLoginTag = false
        mPresenter.getUserInfo()
    }

    // Third-party login leaves isLogin false and records only the token. It opens SetPhoneActivity
    // with toMainAc set to true and keeps this activity open.
    override fun thirdLoginSuccess(data: UserToken) {
        mLoginStatus.isLogin = false
        mLoginStatus.token = data.token
        ToastUtils.showShort("授权成功")
        thirdLoginTag = true
        thirdLoginTag?.let {
            if (thirdLoginTag){
                val intent =  Intent(this@LoginActivity, SetPhoneActivity::class.java);
                intent.putExtra("toMainAc",true)
                startActivity(intent)
            }

        }

    }

    override fun getUserInfoSuccess(data: User) {
        dismissProgressDialog()
        saveUserData(data)
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // The super call has to name LoginContract.View to reach the interface's default. The
        // progress dialog from auto-login is then dismissed.
        super<LoginContract.View>.showErrorMsg(code, msg)
        dismissProgressDialog()
    }



    /**
     * 授权回调。获取到平台用户信息后进行第三方登录
     */
    internal var authListener: UMAuthListener = object : UMAuthListener {

        override fun onStart(platform: SHARE_MEDIA) {
            SocializeUtils.safeShowDialog(dialog)
        }

        // Key names are only logged. The platform decides which keys feed thirdLogin: QQ and
        // WEIXIN use openid and iconurl, SINA uses id and avatar_hd, and all use name. The type
        // codes are 3, 2 and 4, so a QQ login sends type 3. Missing values are sent as empty
        // strings.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
            val temp = StringBuilder()
            SocializeUtils.safeCloseDialog(dialog)
            if (data != null) {
                for (s in data.keys) {
                    temp.append(s).append("\n")
                }
            }else{
                throw NullPointerException()
            }
            Log.v("lff",temp.toString())
            if(SHARE_MEDIA.QQ == platform){
                mPresenter.thirdLogin(data["openid"]?:"",3,data["iconurl"]?:"",data["name"]?:"")
                //2、微信     3、qq     4、微博
            }else if(SHARE_MEDIA.SINA == platform){
                mPresenter.thirdLogin(data["id"]?:"",4,data["avatar_hd"]?:"",data["name"]?:"")
            }else if(SHARE_MEDIA.WEIXIN == platform){
                mPresenter.thirdLogin(data["openid"]?:"",2,data["iconurl"]?:"",data["name"]?:"")
            }

        }

        // Closes the dialog opened in onStart and shows the error message; no presenter call is
        // made.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            SocializeUtils.safeCloseDialog(dialog)
            ToastUtils.showShort("失败：" + t.message)
        }

        // Closes the dialog and shows a toast only; nothing is sent to the presenter.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            SocializeUtils.safeCloseDialog(dialog)
            ToastUtils.showShort("取消了")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands returning platform results to the SDK so that authListener can receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the SDK save its own state alongside the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState)
    }
    override fun onDestroy() {
        super.onDestroy()
        timeHandler.removeCallbacks(runnable)
        // Releases the SDK once this activity is destroyed.
        UMShareAPI.get(this).release()
    }
}
