/*
 * Shows the profile screen, switching between a logged-out panel and a logged-in header with
 * account, nickname, membership line and avatar. initData draws the screen at once from the
 * locally held user, then getCurrentUser asks the server for fresh user data. On success the
 * result is stored through SpUtils and the screen is redrawn; on failure it is redrawn from the
 * local user as is. The settings and course entries check usersId and open LoginActivity instead
 * when it is empty.
 */
package com.cyrorel.tea.module.mine

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaFragment
import com.cyrorel.tea.model.User
import com.cyrorel.tea.module.course.VipCourseActivity
import com.cyrorel.tea.module.login.LoginActivity
import com.cyrorel.tea.module.setting.FeedBackActivity
import com.cyrorel.tea.module.setting.SettingActivity
import com.cyrorel.tea.module.web.WebViewActivity
import com.cyrorel.tea.utils.SpUtils
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.loadUrl
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import com.cyrorel.tea.widget.CircleImageView

class MineFragment : BaseTeaFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Gives an immediate render from local data; getCurrentUser redraws again when its request
     * finishes, whatever the outcome.
     */
    override fun initData() {
        refreshLogin()
        getCurrentUser()
    }

    override fun setViewListener() {
        // The login entry opens LoginActivity without checking whether a user is already logged
        // in.
        tv_login.setOnClickListener {
            val intent = Intent(mContext, LoginActivity::class.java)
            startActivity(intent)
        }
        iv_set.setOnClickListener {
            // TextUtils.isEmpty is true for both null and an empty string, so either one counts as
            // logged out here.
            if (TextUtils.isEmpty(TeaApplication.mCurrentUser.usersId)) {
                val intent = Intent(mContext, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, SettingActivity::class.java)
                startActivity(intent)
            }
        }
        // Feedback opens without any login check, unlike settings and courses.
        tv_suggestion.setOnClickListener {
            val intent = Intent(mContext, FeedBackActivity::class.java)
            startActivity(intent)
        }
        tv_course.setOnClickListener {
            if (TextUtils.isEmpty(TeaApplication.mCurrentUser.usersId)) {
                val intent = Intent(mContext, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, VipCourseActivity::class.java)
                startActivity(intent)
            }
        }
        // Passes the page key and the title shown for the web page.
        tv_about.setOnClickListener { WebViewActivity.open(mContext, "aboutus", "关于我们") }
    }

    /**
     * This screen takes no handler messages.
     */
    override fun handlerMessage(msg: Message?) {
    }

    /**
     * Each cast throws ClassCastException if the layout gives that id to a different view type.
     */
    override fun initView(fragment: View) {
        ll_no_login = fragment.findViewById(R.id.ll_no_login) as LinearLayout
        ll_login = fragment.findViewById(R.id.ll_login) as LinearLayout
        tv_login = fragment.findViewById(R.id.tv_login) as TextView
        iv_set = fragment.findViewById(R.id.iv_set) as ImageView
        tv_suggestion = fragment.findViewById(R.id.tv_suggestion) as TextView
        tv_course = fragment.findViewById(R.id.tv_course) as TextView
        tv_about = fragment.findViewById(R.id.tv_about) as TextView
    }

    /**
     * These lateinit fields throw if read before initView assigns them, so refreshLogin depends on
     * initView having run first.
     */
    lateinit var ll_no_login: LinearLayout
    lateinit var ll_login: LinearLayout
    lateinit var tv_login: TextView
    lateinit var iv_set: ImageView
    lateinit var tv_suggestion: TextView
    lateinit var tv_course: TextView
    lateinit var tv_about: TextView

    fun refreshLogin() {
        val currentUser = TeaApplication.getCurrentUser(mContext)
        if (TextUtils.isEmpty(currentUser.usersId)) {
            ll_no_login.visibility = View.VISIBLE
            ll_login.visibility = View.GONE
            // Header views are looked up in mContainer on every call rather than cached in fields.
            mContainer.findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.mipmap.ic_default_avatar)
        } else {
            ll_no_login.visibility = View.GONE
            ll_login.visibility = View.VISIBLE
            mContainer.findViewById<TextView>(R.id.tv_account).text = currentUser.phoneNumber
            mContainer.findViewById<TextView>(R.id.tv_username).text = currentUser.nickName
            // Classification "1" shows classificationName; any other value, including null, shows
            // the fixed label followed by validityEnd.
            if (TextUtils.equals("1", currentUser.classification)) {
                mContainer.findViewById<TextView>(R.id.tv_vip_date).text = currentUser.classificationName
            } else {
                mContainer.findViewById<TextView>(R.id.tv_vip_date).text = "学员有效期 ${currentUser.validityEnd}"
            }
            mContainer.findViewById<CircleImageView>(R.id.iv_avatar).loadUrl(currentUser.headPic)
        }
    }

    /**
     * A "com.cyrorel.refresh.login" event re-fetches the user, so the header updates after a login
     * elsewhere. All other actions are ignored.
     */
    override fun onEventHandle(action: String?) {
        if (TextUtils.equals(action, "com.cyrorel.refresh.login")) {
            log.d("-------刷新个人中心------")
            getCurrentUser()
        }
    }

    /**
     * Builds a signed request for the current user's info, keyed by the locally held usersId.
     */
    fun getCurrentUser() {
        val map = HashMap<String, String>()
        // If usersId is nullable and null, Kotlin's toString sends the text "null" as the key.
        map["UserKey"] = TeaApplication.getCurrentUser(mContext).usersId.toString()
        // The timestamp is in milliseconds since the epoch.
        map["TimeStamp"] = System.currentTimeMillis().toString()
        // signature over the request parameters collected so far
        map["Sign"] = RetrofitUtils.sign(map)
        // NetworkScheduler.compose() is applied before subscribing, so the threading it sets up
        // covers the callbacks below.
        RetrofitUtils.instance.service.moduleUser("LoadUserInfor", map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<User>() {
                    override fun onSuccess(model: User) {
                        // The fetched user is stored before refreshLogin runs, which then reads
                        // the current user from TeaApplication.
                        SpUtils.saveLogin(mContext, model)
                        refreshLogin()
                    }

                    override fun onFailed(code: String, fail: String) {
                        // On failure no error is shown; the header is just redrawn from the local
                        // user.
                        refreshLogin()
                    }
                })
    }


}
