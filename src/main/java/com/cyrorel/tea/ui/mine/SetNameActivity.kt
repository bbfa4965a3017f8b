/*
 * Lets the user edit their nickname, prefilled from the shared user object in BaseApplication. It
 * sends the new name to PersonPresenter along with the stored header image and sex, so only the
 * name changes. initInject and initPresenter wire in the injected presenter and attach this view
 * to it. The presenter then answers through modifyUserSuccess, which returns result code 274 to
 * the caller and closes the screen, or through showErrorMsg.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.PersonContract
import com.cyrorel.tea.mvp.PersonPresenter
import kotlinx.android.synthetic.main.mine_activity_setname.*

class SetNameActivity : BaseInjectActivity<PersonPresenter>(), PersonContract.View {

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        getMPresenter().attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        text_title.text = "设置名字"
        btn_back.visibility= View.VISIBLE
        // The field is prefilled only when a nickname exists; otherwise it starts empty.
        if (BaseApplication.instance.userbean.nickname!=null){
            edt_nickname.setText(BaseApplication.instance.userbean.nickname)
        }
        // The watcher is registered after the prefill, so setText does not run afterTextChanged;
        // the OK button keeps its layout state until the user first edits the text.
        initListener()
    }

    fun initListener(){
        edt_nickname.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // A null or empty text disables OK, but a name of only spaces still counts as
                // non-empty.
                btn_ok.isEnabled=s!=null && s.isNotEmpty()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        btn_ok.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A null headerImg is sent as an empty string, and sex is passed through as
                // stored.
                getMPresenter().modifyUser(edt_nickname.text.toString(),BaseApplication.instance.userbean.headerImg?:"", BaseApplication.instance.userbean.sex)
            }
        })
    }


    override fun modifyUserSuccess() {
        // The launching intent is handed back unchanged as the result data.
        setResult(274,intent)
        finish()
    }

    // On failure the message is only toasted, and the screen stays open for another try.
    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_setname
    }

}
