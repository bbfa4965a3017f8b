/*
 * Binds or changes the user's phone number using an SMS code. "Get code" checks the number's
 * format and calls SetPresenter.postSms. postSmsSuccess then starts a 60-second resend countdown
 * driven by runnable, timeHandler and count, while postSmsFail re-enables the button at once. OK
 * calls changePhone, and changePhoneSuccess marks the user logged in and fetches fresh user info.
 * getUserInfoSuccess then hands that info to saveUserData, which stores it and either opens
 * MainActivity or returns result 281.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.MainActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.SetContract
import com.cyrorel.tea.mvp.SetPresenter
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.mLoginStatus
import android.content.Intent
import kotlinx.android.synthetic.main.mine_activity_set_phone.*

class SetPhoneActivity : BaseInjectActivity<SetPresenter>(), SetContract.View {


    override fun initPresenter() {
        getMPresenter().attachView(this)
    }


    override fun initInject() {
        getActivityComponent().inject(this)
    }

    // Lazy so the intent is read at first use in saveUserData, not while the activity object is
    // still being constructed.
    val toMainAc: Boolean by lazy {
        intent.getBooleanExtra("toMainAc", false)
    }

    // Snapshot taken at construction; saveUserData replaces BaseApplication's user but not this
    // reference.
    val user: User = BaseApplication.instance.userbean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-empty stored phone means a number is already bound, so the title switches to the
        // "change" wording.
        if (user.phone.isNotEmpty()) {
            text_title.text = "更改绑定手机号"
        } else {
            text_title.text = "绑定手机号"
        }

        btn_back.visibility=View.VISIBLE
        initListener()
    }

    // Seconds left before a new code may be requested; runnable counts it down and resets it to 60
    // when it reaches 0.
    var count=60
    val timeHandler=Handler()
    fun initListener(){
        txt_getcode.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (RegexUtils.isMobileExact(edt_phone.text.toString())){
                    // The button stays disabled until postSmsFail or the end of the countdown
                    // re-enables it, so one tap cannot send repeated requests.
                    v?.isEnabled=false
                    (v as TextView).setTextColor(resources.getColor(R.color.gray_aa))
                    mPresenter.postSms(edt_phone.text.toString())
                }else{
                    ToastUtils.showShort("请输入正确格式手机号")
                }
            }
        })

        edt_phone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Each watcher also checks the other field, so OK is enabled only when both are
                // non-empty, whichever is typed last.
                btn_ok.isEnabled=s.isNotEmpty() && edt_code.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        edt_code.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                btn_ok.isEnabled=s.isNotEmpty() && edt_phone.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        btn_ok.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Utility.hideKeyboard(this@SetPhoneActivity,edt_code)
                // The watchers only test for non-empty text, so the format is checked again before
                // submitting.
                if (RegexUtils.isMobileExact(edt_phone.text.toString())){
                    mPresenter.changePhone(edt_phone.text.toString(),edt_code.text.toString())
                }else{
                    ToastUtils.showShort("请输入正确格式手机号")
                }
            }
        })

        btn_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    fun saveUserData(data: User){

        // The user is updated in memory and also persisted through saveUser.
        BaseApplication.instance.userbean=data
        BaseApplication.instance.saveUser(data)
        if (toMainAc) {
            //toMainAc为true 去MainAc界面
            val intent =Intent(this@SetPhoneActivity,MainActivity::class.java)
            startActivity(intent)
        } else {
            // Result code 281 is set with no data intent.
            setResult(281)
        }
        // The screen closes in both branches.
        finish()
    }


    override fun postSmsSuccess() {
        // The first tick runs at once, turning count from 60 to 59. Later ticks come every 1000
        // ms, so the label counts 59 down to 0, and the reset happens on the following tick, about
        // 60 s after the send.
        timeHandler.post(runnable)
    }

    override fun postSmsFail() {
        txt_getcode.isEnabled=true
        txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
    }


    override fun changePhoneSuccess() {
        ToastUtils.showShort("绑定手机号成功")
        // The login flag is set before the user info arrives. The progress dialog shown here is
        // dismissed in getUserInfoSuccess.
        mLoginStatus.setLogin(true)
        showProgressDialog()
        mPresenter.getUserInfo()
    }

    override fun getUserInfoSuccess(data: User) {
        dismissProgressDialog()
        saveUserData(data)
    }

    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        timeHandler.removeCallbacks(runnable)
    }



    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                // Skipping postDelayed ends the chain, and removeCallbacks also drops any pending
                // post of this same runnable.
                timeHandler.removeCallbacks(this)
                txt_getcode.text = "获取验证码"
                txt_getcode.isEnabled=true
                txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
                count=60
            } else {
                count--
                txt_getcode.text=count.toString() + "秒重新发送"
                timeHandler.postDelayed(this,1000L)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the screen directly, without passing a result.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_set_phone
    }




}
