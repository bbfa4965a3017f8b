/*
 * Feeds an expandable list with one group row per VipCourse day and one child row per entry in
 * that day's coursesList. Group and child views are recycled through the convertView tag, which
 * holds the matching holder, so each bind has to reset every label it uses. Group rows show the
 * day name, whether that day has a booking, and an open or closed arrow; child rows show the
 * course time span, the title and a booking badge. Ids are plain positions, and hasStableIds is
 * false.
 */
package com.cyrorel.tea.module.course.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cyrorel.tea.R
import com.cyrorel.tea.model.VipCourse
import com.cyrorel.tea.module.course.adapter.holder.VipCourseChildHolder
import com.cyrorel.tea.module.course.adapter.holder.VipCourseHolder
import com.cyrorel.tea.utils.deleteLastChar
import com.cyrorel.tea.utils.Utils

/**
 * dataList is public and is read by position from VipCourseActivity, so group and child indices
 * there refer to this same list.
 */
class ExpandableCourseAdapter(var mContext: Context, var dataList: List<VipCourse>) : BaseExpandableListAdapter() {
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {

        return true;
    }

    override fun hasStableIds(): Boolean {
        return false;
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {

        var holder: VipCourseHolder
        val rowView: View
        // A fresh row is inflated and tagged with its holder only when no recycled view is passed
        // in; otherwise the tag is cast back, so a recycled view must come from this same method.
        if (convertView == null) {
            // 重置 convertView，并绑定ViewHolder
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_course, parent, false)
            holder = VipCourseHolder(rowView)
            rowView.tag = holder
        } else {
            rowView = convertView
            // 取出ViewHolder
            holder = rowView.tag as VipCourseHolder
        }

        val vipCouse = dataList[groupPosition]

        holder.itemView.findViewById<TextView>(R.id.tv_week).text = vipCouse.dayName

        // hasOrder "1" marks the day as booked; any other value, including null, shows the
        // view-course label in white.
        when (vipCouse.hasOrder) {
            "1" -> {
                holder.itemView.findViewById<TextView>(R.id.tv_course_make).text = "已预约"
                holder.itemView.findViewById<TextView>(R.id.tv_course_make).setTextColor(Color.parseColor("#4a6957"))
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.tv_course_make).text = "查看课程"
                holder.itemView.findViewById<TextView>(R.id.tv_course_make).setTextColor(Color.parseColor("#FFFFFF"))
            }
        }

        // The arrow icon is set to match the expanded state on every bind, since a recycled row
        // may still show the other state.
        if (isExpanded) {
            holder.itemView.findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.mipmap.ic_open)

        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.mipmap.ic_close)
        }
        return rowView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null coursesList counts as zero children, so that day expands to nothing.
        return dataList[groupPosition].coursesList?.size ?: 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val rowView: View
        val holder: VipCourseChildHolder
        if (convertView == null) {
            // 重置 convertView，并绑定ViewHolder
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_course_child, parent, false)
            holder = VipCourseChildHolder(rowView)
            rowView.tag = holder
        } else {
            rowView = convertView
            // 取出ViewHolder
            holder = rowView.tag as VipCourseChildHolder
        }

        // coursesList下的数据
        val course = dataList[groupPosition].coursesList[childPosition]
        // Start and end times are formatted by Utils.getDate and then passed through
        // deleteLastChar(3).
        holder.startTime.text = Utils.getDate(course.validityStart)?.deleteLastChar(3)
        holder.endTime.text = Utils.getDate(course.validityEnd)?.deleteLastChar(3)
        holder.tv_course_name.text = course.title
        // hasOrder "0" shows the booking prompt and "1" shows the booked badge; any other value
        // sets neither, leaving whatever the recycled row held.
        when(course.hasOrder) {
            "0" -> {
                holder.tv_course_make.text = "我要预约"
                holder.tv_course_make.background = mContext.resources.getDrawable(R.drawable.shape_course_appoint_round)
            }
            "1" -> {
                holder.tv_course_make.text = "预约成功"
                holder.tv_course_make.background = mContext.resources.getDrawable(R.drawable.shape_course_success_round)
            }
        }
        // Runs after the hasOrder branch, so a full course shows the full badge even when it is
        // already booked. The counts are compared as strings: "12" and "12" match, and
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(course.hasOrderCount, course.maxCount)) {
            holder.tv_course_make.text = "已约满"
            holder.tv_course_make.background = mContext.resources.getDrawable(R.drawable.shape_course_complete_round)
        }
        return rowView
    }

    override fun getGroup(groupPosition: Int): Any {
        return dataList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return dataList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return dataList[groupPosition].coursesList[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }
}
