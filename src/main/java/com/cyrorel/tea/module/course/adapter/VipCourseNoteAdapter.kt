/*
 * Shows a growing list of VipCourseDetail records as rows with a date, course name, teacher label,
 * avatar and state icon, using the item_course_note layout in a VipCourseHolder. addAll appends to
 * the same mutable dataList that getItemCount and onBindViewHolder read. addAll does not notify
 * the adapter, so the caller must do that after adding.
 */
package com.cyrorel.tea.module.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyrorel.tea.R
import com.cyrorel.tea.model.VipCourseDetail
import com.cyrorel.tea.module.course.adapter.holder.VipCourseHolder
import com.cyrorel.tea.utils.loadUrl
import kotlinx.android.synthetic.main.item_course_note.view.*

import java.util.ArrayList

class VipCourseNoteAdapter(var mContext: Context, var dataList: MutableList<VipCourseDetail>) : RecyclerView.Adapter<VipCourseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipCourseHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_note, parent,
                                                                     false)
        return VipCourseHolder(view)
    }

    fun addAll(list: List<VipCourseDetail>) {
        if (dataList == null) {
            dataList = ArrayList<VipCourseDetail>()
        }
        // New items are appended after the existing ones, so rows already shown keep their
        // positions. Duplicates are not filtered out.
        dataList.addAll(list)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: VipCourseHolder, position: Int) {
        val detail = dataList.get(position)
        // When createDate is empty, tv_date is cleared, so a recycled row keeps no earlier date.
        if (!TextUtils.isEmpty(detail.createDate)) {
            // Only the part before the first space is kept, so "abc 12:00" shows "abc". A value
            // with no space is shown whole.
            val dates = detail.createDate!!.split(" ")
            holder.itemView.tv_date.text = dates[0]
        } else {
            holder.itemView.tv_date.text = ""
        }
        holder.itemView.tv_course_name.text = detail.courseName
        holder.itemView.tv_teacher_name.text = "\u6388\u8bfe\u5bfc\u5e08\uff1a" + detail.teacherName
        holder.itemView.iv_avatar.loadUrl(detail.teacherHeadPic)
        // A states value of exactly "1" shows ic_yycg. Any other value, including null, shows
        // ic_yyqx.
        if (TextUtils.equals("1", detail.states)) {
            holder.itemView.iv_state.setImageResource(R.mipmap.ic_yycg)
        } else {
            holder.itemView.iv_state.setImageResource(R.mipmap.ic_yyqx)
        }
    }
}
