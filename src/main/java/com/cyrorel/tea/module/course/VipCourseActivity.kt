/*
 * Shows the signed-in member's weekly VIP course schedule as an expandable list of days, each
 * holding its courses, plus the member's name, avatar, gender icon and membership state taken from
 * mCurrentUser. loadData posts a signed request and, on success, builds a new
 * ExpandableCourseAdapter that the child-click handler in initData later reads to open the chosen
 * course. The same load reruns when the refresh-course event arrives, and the VIP button opens a
 * rich-text page chosen by the member's classification.
 */
package com.cyrorel.tea.module.course

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.fastaccess.datetimepicker.DatePickerFragmentDialog
import com.fastaccess.datetimepicker.callback.DatePickerCallback
import com.google.gson.Gson
import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication.Companion.mCurrentUser
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.model.VipCourse
import com.cyrorel.tea.module.course.adapter.ExpandableCourseAdapter
import com.cyrorel.tea.module.web.RichTextWebViewActivity
import com.cyrorel.tea.utils.loadUrl
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import kotlinx.android.synthetic.main.activity_vip_course.*

class VipCourseActivity : BaseTeaActivity(), DatePickerCallback {

    override fun setLayoutId(): Int {
        return R.layout.activity_vip_course
    }

    override fun onDateSet(date: Long) {

    }

    override fun handlerMessage(msg: Message?) {

    }

    override fun initData() {
        val weekDate = Utils.getWeekDate()
        // The header shows the current week as Monday~Sunday, built from the two dates that
        // Utils.getWeekDate returns under those keys.
        tv_vip_course_date.text = weekDate["mondayDate"] + "~" + weekDate["sundayDate"]
        tv_course_note.setOnClickListener {
            val intent = Intent(mContext, CourseNoteActivity::class.java)
            startActivity(intent)
        }
        showLoadDialog()
        loadData()
        tv_vip_date_picker.setOnClickListener {
            DatePickerFragmentDialog.newInstance()
                    .show(supportFragmentManager, "DatePickerFragmentDialog")
        }

        // A child tap passes the tapped course as the "data" extra to EnjoyTeaActivity; both
        // positions index adapter.dataList directly, and returning true marks the click as
        // handled.
        recyclerView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            log.d("$groupPosition, $childPosition")
            if (null != adapter) {
                val course = adapter.dataList[groupPosition].coursesList[childPosition]
                val intent = Intent(mContext, EnjoyTeaActivity::class.java)
                intent.putExtra("data", course)
                startActivity(intent)
            }
            true
        }
    }

    // Replaced on every successful load, so the click handler reads the list from the latest
    // response.
    lateinit var adapter: ExpandableCourseAdapter

    private fun loadData() {
        // Sign is computed from the map as it stands at that moment, so it is added last, after
        // UserKey and TimeStamp are in place.
        val map: HashMap<String, String> = HashMap()
        map["UserKey"] = mCurrentUser.usersId.toString()
        map["TimeStamp"] = System.currentTimeMillis().toString()
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils.getInstance().service.LoadCourseWeeks(map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<List<VipCourse>>() {
                    override fun onSuccess(model: List<VipCourse>) {
                        dismissDialog()
                        log.d(Gson().toJson(model))
                        adapter = ExpandableCourseAdapter(mContext, model)
                        recyclerView.setAdapter(adapter)
                    }

                    // Both outcomes dismiss the loading dialog; a failure shows the returned
                    // message and leaves the previous adapter, if any, in place.
                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }

                })
    }

    override fun initSetListener() {
        tb_toolbar.setNavigationOnClickListener {
            finish()
        }

        tv_vip.setOnClickListener {
            // 先判断是过期的还是没学习过的
            if (TextUtils.equals("1", mCurrentUser.classification)) {
                // Classification "1" opens the "become" page titled as becoming a student; every
                // other value opens the "renewal" page.
                RichTextWebViewActivity.open(mContext, "become", "成为学员")
            } else {
                RichTextWebViewActivity.open(mContext, "renewal", "续约学习")
            }
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onEventHandle(action: String?) {
        // Only the refresh-course action reloads; this path does not show a loading dialog of its
        // own, though onSuccess and onFailed still call dismissDialog.
        if (TextUtils.equals(action, "com.cyrorel.refresh.course")) {
            loadData()
        }
    }

    /**
     * 内部刷新view的方法
     * 用户信息、头像、会员状态都在里面
     */
    override fun initView() {


        // An empty nickname falls back to the phone number.
        if (TextUtils.isEmpty(mCurrentUser.nickName)) {
            tv_username.text = mCurrentUser.phoneNumber
        } else {
            tv_username.text = mCurrentUser.nickName
        }
        loadUrl(iv_avatar, mCurrentUser.headPic)


        if (TextUtils.equals(mCurrentUser.gender, "1")) {
            // setCompoundDrawables draws nothing without bounds, so each icon is first sized to
            // its intrinsic width and height; gender "1" gets the boy icon, "2" the girl icon, and
            // any other value clears the icon.
            val drawable = resources.getDrawable(R.mipmap.ic_boy)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tv_username.setCompoundDrawables(null, null, drawable, null)
        } else if (TextUtils.equals(mCurrentUser.gender, "2")) {
            val drawable = resources.getDrawable(R.mipmap.ic_girl)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tv_username.setCompoundDrawables(null, null, drawable, null)
        } else {
            tv_username.setCompoundDrawables(null, null, null, null)
        }


        // Classification "1" hides the validity date and offers to become a student; "2" shows
        // validityEnd and offers renewal; other values leave both views as they were.
        if (TextUtils.equals("1", mCurrentUser.classification)) {
            tv_vip_date.visibility = View.GONE
            tv_vip.text = "我要成为学员"
        } else if (TextUtils.equals("2", mCurrentUser.classification)) {
            tv_vip_date.visibility = View.VISIBLE
            tv_vip.text = "我要续约学习"
            tv_vip_date.text = mCurrentUser.validityEnd
        }
    }
}
