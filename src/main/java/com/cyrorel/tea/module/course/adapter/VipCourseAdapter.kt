/*
 * Fills RecyclerView rows from a fixed list of VipCourse entries, showing the course name, day
 * name and a status label on a coloured card, and opens EnjoyTeaActivity for the tapped course.
 * onCreateViewHolder inflates item_vip_course into a VipCourseHolder, and onBindViewHolder fills
 * it from dataList at that position. The status comes from three checks run in order, and each
 * later check overrides the earlier ones: first hasOrder, then whether the course is full, then
 * whether courseId is missing.
 */
package com.cyrorel.tea.module.course.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyrorel.tea.R
import com.cyrorel.tea.model.VipCourse
import com.cyrorel.tea.module.course.EnjoyTeaActivity
import com.cyrorel.tea.module.course.adapter.holder.VipCourseHolder
import com.cyrorel.tea.utils.Utils
import kotlinx.android.synthetic.main.item_vip_course.view.*

class VipCourseAdapter(var mContext: Context, var dataList: List<VipCourse>) : RecyclerView.Adapter<VipCourseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipCourseHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_course, parent,
                                                                     false)
        return VipCourseHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: VipCourseHolder, position: Int) {
        val course = dataList.get(position)
        holder.itemView.tv_course_name.text = course.courseName
        holder.itemView.tv_week.text = course.dayName
        // hasOrder must be exactly the string "1". A null or any other value takes the else
        // branch.
        if (TextUtils.equals("1", course.hasOrder)) {
            holder.itemView.tv_course_make.text = "\u9884\u7ea6\u6210\u529f"
            holder.itemView.cv_vip_course_bg.setBackgroundColor(mContext.getResources().getColor(R.color.course_success))
        } else {
            holder.itemView.tv_course_make.text = "\u6211\u8981\u7ea6\u8bfe"
            holder.itemView.cv_vip_course_bg.setBackgroundColor(mContext.getResources().getColor(R.color.course_appoint))
        }
        // hasOrderCount and maxCount are compared as strings, so "5" and "05" count as different,
        // and two nulls count as equal. Because this runs after the hasOrder branch, a full course
        // replaces even the booked label and colour.
        if (TextUtils.equals(course.hasOrderCount, course.maxCount)) {
            holder.itemView.tv_course_make.text = "\u5df2\u7ea6\u6ee1"
            holder.itemView.cv_vip_course_bg.setBackgroundColor(mContext.getResources().getColor(R.color.course_complete))
        }
        // This runs last. An entry with no courseId shows only its day name and keeps whichever
        // background was set above.
        if (TextUtils.isEmpty(course.courseId)) {
            holder.itemView.tv_course_make.text = ""
            holder.itemView.tv_course_name.text = ""
        }
        // Each bind sets a new listener, which replaces the one left from the recycled row's
        // earlier position. An entry without courseId shows a toast with its day name instead of
        // opening the activity.
        holder.itemView.setOnClickListener {
            if (TextUtils.isEmpty(course.courseId)) {
                Utils.toastTips(mContext, course.dayName + " \u672a\u5b89\u6392\u8bfe\u7a0b\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u65e5\u671f\u9884\u7ea6")
            } else {
                val intent = Intent(mContext, EnjoyTeaActivity::class.java)
                // The course goes into the extra as an object, so VipCourse must be Serializable
                // or Parcelable for this putExtra overload to compile.
                intent.putExtra("data", course)
                mContext.startActivity(intent)
            }

        }
    }
}
