/*
 * Shows the current user's course bookings in a pull-to-refresh list. initView builds an empty
 * list, a VipCourseNoteAdapter over it and an LRecyclerViewAdapter wrapper attached to
 * recyclerView. initData then sends one signed myCourse request and appends the returned courses
 * to the inner adapter. Pull-to-refresh, wired in initSetListener, only ends the refresh indicator
 * and sends no request.
 */
package com.cyrorel.tea.module.course

import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.model.VipCourseDetail
import com.cyrorel.tea.module.course.adapter.VipCourseNoteAdapter
import com.cyrorel.tea.utils.net.BaseHandleConsumer
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils

import kotlinx.android.synthetic.main.activity_course_note.*

/**
 * 约课记录
 */
class CourseNoteActivity : BaseTeaActivity(), OnRefreshListener {

    override fun handlerMessage(msg: Message?) {
    }

    override fun onRefresh() {
        // Stops the refresh indicator without sending a request, so the rows stay as initData left
        // them.
        recyclerView.refreshComplete(100)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_course_note
    }

    override fun initView() {
        initToolbar("约课记录")
        mLayoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = mLayoutManager

        mDataList = ArrayList()
        mVipCourseAdapter = VipCourseNoteAdapter(mContext, mDataList)
        mAdapter = LRecyclerViewAdapter(mVipCourseAdapter)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        showLoadDialog()
        val paramsMap = HashMap<String, String>()
        paramsMap["UserKey"] = TeaApplication.mCurrentUser.usersId.toString()
        paramsMap["UserId"] = TeaApplication.mCurrentUser.usersId.toString()
        paramsMap["TimeStamp"] = System.currentTimeMillis().toString()
        // Sign is computed over UserKey, UserId and TimeStamp only, because it is added after the
        // call. UserKey and UserId carry the same user id.
        paramsMap["Sign"] = RetrofitUtils.sign(paramsMap)
        RetrofitUtils.instance.service.myCourse(paramsMap).compose(NetworkScheduler.compose<List<VipCourseDetail>>())
                .subscribe(object : BaseHandleConsumer<List<VipCourseDetail>>() {
                    override fun onSuccess(model: List<VipCourseDetail>) {
                        dismissDialog()
                        // addAll appends, so a second call to initData would list each course
                        // twice. This relies on initView having already set the lateinit adapter,
                        // since reading it before then throws.
                        mVipCourseAdapter.run { addAll(model) }
                        mVipCourseAdapter.notifyDataSetChanged()
                    }

                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }
                })
    }

    override fun initSetListener() {
        recyclerView.setOnRefreshListener(this)
    }

    override fun onClick(v: View?) {
    }

    lateinit var mAdapter: LRecyclerViewAdapter
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mVipCourseAdapter: VipCourseNoteAdapter
    lateinit var mDataList: ArrayList<VipCourseDetail>
}
