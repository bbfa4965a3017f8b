/*
 * Lets the signed-in user change their nickname through a save item in the toolbar menu. Tapping
 * save checks the name field and sends a signed EditNickName request. On success the nickname in
 * the stored login is replaced, and two refresh strings are posted on the default EventBus before
 * the screen closes. Server failures only show the returned message and keep the screen open.
 */
package com.cyrorel.tea.module.personal

import android.os.Message
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.utils.SpUtils
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 *@描述 修改名字
 */
class UpdateNameActivity : BaseTeaActivity(), Toolbar.OnMenuItemClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_update_name
    }
    override fun onClick(v: View?) {

    }

    override fun handlerMessage(msg: Message?) {

    }

    override fun initData() {

    }

    override fun initSetListener() {
        // Routes taps on the base class's toolbar to onMenuItemClick below.
        mToolbar.setOnMenuItemClickListener(this)
    }

    override fun initView() {
        initToolbar(R.string.update_name)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar, menu)
        // Only the first item of the inflated toolbar menu is forced visible; any other items keep
        // the visibility set by the menu resource.
        menu?.getItem(0)?.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when(item?.itemId) {
            R.id.menu_save ->{
                // An empty name stops here with a prompt and returns false, the same value
                // returned after a request is sent.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text)) {
                    showMessage("请输入昵称")
                    return false
                }
                var map = HashMap<String,String>()
                // UserKey and UserId both carry the current user's usersId from
                // TeaApplication.mCurrentUser.
                map["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
                map["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
                map["NickName"] = findViewById<EditText>(R.id.et_name).text.toString()
                map["TimeStamp"] = System.currentTimeMillis().toString()
                // The map passed to sign() holds all four entries set above, so Sign is added
                // last.
                map["Sign"] = RetrofitUtils.sign(map)
                RetrofitUtils.getInstance().service.moduleNullUser("EditNickName",map)
                        .compose(NetworkScheduler.compose())
                        .subscribe(object : BaseHandleSubscriber<String>(){
                            override fun onSuccess(model: String) {
                                // Only nickName changes on the stored login; every other field is
                                // written back as it was read.
                                var login = SpUtils.getLogin(mContext)
                                login.nickName = findViewById<EditText>(R.id.et_name).text.toString()
                                SpUtils.saveLogin(mContext, login)
                                // Both events are plain strings, so subscribers must match these
                                // exact values to react to the new nickname.
                                EventBus.getDefault().post("com.cyrorel.refresh.setting")
                                EventBus.getDefault().post("com.cyrorel.refresh.login")
                                finish()
                            }

                            override fun onFailed(code: String, fail: String) {
                                showMessage(fail)
                            }

                        })
            }
        }
        // Returns false for every item, including after a save request has been started.
        return false
    }
}
