/*
 * Group view holder for the expandable adapter. It looks up five child views once, at
 * construction, so a binding adapter can fill the start and end times, the tv_course_make and
 * tv_course_name labels and the background layout without repeated lookups.
 */
package com.cyrorel.tea.module.course.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyrorel.java.libs.BaseExpandableRecyclerViewAdapter
import com.cyrorel.tea.R

class VipCourseChildHolder : BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {

    lateinit var startTime: TextView
    lateinit var endTime: TextView
    lateinit var tv_course_make: TextView
    lateinit var tv_course_name: TextView
    lateinit var cv_vip_course_bg: LinearLayout

    constructor(itemView: View?) : super(itemView) {


        // The item view must not be null; the !! throws before any field is set.
        startTime = itemView!!.findViewById(R.id.tv_start_time)
        endTime = itemView.findViewById(R.id.tv_end_time)
        tv_course_make = itemView.findViewById(R.id.tv_course_make)
        tv_course_name = itemView.findViewById(R.id.tv_course_name)
        cv_vip_course_bg = itemView.findViewById(R.id.cv_vip_course_bg)

    }

    /**
     * Expanding or collapsing changes nothing in this holder.
     */
    override fun onExpandStatusChanged(relatedAdapter: RecyclerView.Adapter<*>?, isExpanding: Boolean) {


    }
}
