/*
 * Shows one course passed in the "data" intent extra and lets the user book or cancel it. initView
 * reads the course and attaches an avatar adapter, then loadCourseDetail fetches the course
 * detail. That call fills the text views, picks the action button's label, background and click
 * handler from hasOrder, and refills the avatar grid. appointCourse and cancelCourse send signed
 * requests for the same course and, on success, post a refresh event and call loadCourseDetail
 * again so the button reflects the new state. The course and avatar adapter fields must be set
 * before any of these requests run.
 */
package com.cyrorel.tea.module.course

import android.os.Message
import android.text.TextUtils
import android.view.View

import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.model.VipCourse
import com.cyrorel.tea.model.VipCourseDetail
import com.cyrorel.tea.module.course.adapter.UserAvatarAdapter
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils

import kotlinx.android.synthetic.main.activity_enjoy_tea.*

import org.greenrobot.eventbus.EventBus

/**
 * 茶艺欣赏
 */
class EnjoyTeaActivity : BaseTeaActivity() {
    override fun handlerMessage(msg: Message?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_enjoy_tea
    }

    override fun initView() {

        initToolbar("茶艺欣赏")
        // Covers the first loadCourseDetail, which opens no dialog of its own but dismisses one on
        // either outcome.
        showLoadDialog()
        course = intent.getParcelableExtra<VipCourse>("data")
        mAvatarAdapter = UserAvatarAdapter(mContext, ArrayList<String>())
        agv.adapter = mAvatarAdapter
        // Called last because the request reads course and its success handler writes into
        // mAvatarAdapter, both set just above.
        loadCourseDetail()
    }

    private fun loadCourseDetail() {
        val paramsMap = HashMap<String, String>()
        paramsMap["CourseId"] = course.courseId.toString()
        paramsMap["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
        paramsMap["TimeStamp"] = System.currentTimeMillis().toString()
        // Signed over CourseId, UserKey and TimeStamp; Sign itself is added afterwards and so is
        // not part of its own input.
        paramsMap["Sign"] = RetrofitUtils.sign(paramsMap)
        RetrofitUtils.instance.service.getCouresDetail(paramsMap).compose(NetworkScheduler.compose<VipCourseDetail>())
                .subscribe(object : BaseHandleSubscriber<VipCourseDetail>() {
                    override fun onSuccess(model: VipCourseDetail) {
                        tv_course_name.text = "课程：${model.title}"
                        tv_course_teacher.text = "授课导师：${model.teacherName}"
                        tv_course_time.text = "上课时间：${model.validityStart}~${model.validityEnd}"
                        tv_course_address.text = "上课地点：${model.address}"
                        tv_course_info.text = model.description


                        // 1 已预约，0 未预约
                        if (TextUtils.equals("0", model.hasOrder)) {
                            tv_course_result.text = "我要约课"
                            tv_course_result.setBackgroundResource(R.drawable.shape_course_appoint)
                            tv_course_result.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    appointCourse()
                                }
                            })
                        } else if (TextUtils.equals("1", model.hasOrder)) {
                            tv_course_result.text = "取消预约"
                            tv_course_result.setBackgroundResource(R.drawable.shape_course_success)
                            tv_course_result.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    cancelCourse()
                                }
                            })
                        } else {
                            tv_course_result.text = "已约满"
                            tv_course_result.setBackgroundResource(R.drawable.shape_course_complete)
                            // Each branch replaces the click listener, so a button that earlier
                            // booked or cancelled does nothing once the course shows as full. Any
                            // hasOrder other than "0" or "1", null included, lands here, for
                            // example "2".
                            tv_course_result.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {

                                }
                            })
                        }

                        // Clearing first stops a reload from duplicating the avatars, or keeping
                        // them when none come back.
                        mAvatarAdapter.clear()
                        // isEmpty is true for both null and an empty string, so in either case the
                        // grid stays cleared.
                        if (!TextUtils.isEmpty(model.userHeadPics)) {
                            // For "a.jpg,b.jpg" this gives [a.jpg, b.jpg]; a trailing comma leaves
                            // an empty last entry, which is added as well.
                            val userAvatars = model.userHeadPics.toString().split(",")
                            log.d(userAvatars.toString())
                            mAvatarAdapter.addAll(userAvatars)
                        }
                        // Called outside the if so that a load with no avatars still redraws the
                        // now empty grid.
                        mAvatarAdapter.notifyDataSetChanged()
                        dismissDialog()
                    }

                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }
                })
    }


    override fun initData() {
    }

    fun cancelCourse() {
        showLoadDialog()
        // Sign covers CourseId, UserId, UserKey and TimeStamp; both user fields hold the same user
        // id.
        val paramsMap = HashMap<String, String>(8)
        paramsMap["CourseId"] = course.courseId.toString()
        paramsMap["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
        paramsMap["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
        paramsMap["TimeStamp"] = System.currentTimeMillis().toString()
        paramsMap["Sign"] = RetrofitUtils.sign(paramsMap)

        RetrofitUtils.instance.service.cancelOrder(paramsMap).compose(NetworkScheduler.compose<String>())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onSuccess(model: String) {
                        dismissDialog()

                        // Posts a plain String on the default EventBus, so only subscribers taking
                        // String events receive it. The reload that follows then redraws the
                        // button from the server's new hasOrder.
                        EventBus.getDefault().post("com.cyrorel.refresh.course")
                        showMessage("取消预约课程成功")
                        loadCourseDetail()
                    }

                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }
                })
    }

    /**
     * Mirrors cancelCourse but calls doOrderCourse. On success it posts the same event and
     * reloads, so the button is redrawn from whatever hasOrder the server now returns.
     */
    fun appointCourse() {
        showLoadDialog()
        val paramsMap = HashMap<String, String>(8)
        paramsMap["CourseId"] = course.courseId.toString()
        paramsMap["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
        paramsMap["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
        paramsMap["TimeStamp"] = System.currentTimeMillis().toString()
        paramsMap["Sign"] = RetrofitUtils.sign(paramsMap)

        RetrofitUtils.instance.service.doOrderCourse(paramsMap).compose(NetworkScheduler.compose<String>())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onSuccess(model: String) {
                        dismissDialog()

                        EventBus.getDefault().post("com.cyrorel.refresh.course")
                        showMessage("预约课程成功")
                        loadCourseDetail()
                    }

                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }
                })


    }

    override fun initSetListener() {

    }

    override fun onClick(v: View?) {
    }

    /**
     * Both lateinit fields are set in initView; reading either one earlier throws.
     */
    lateinit var mAvatarAdapter: UserAvatarAdapter
    lateinit var course: VipCourse
}
