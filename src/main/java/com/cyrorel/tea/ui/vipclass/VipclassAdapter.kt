/*
 * Expandable-list adapter with one group per VipclassBean and that bean's dayItem as its children.
 * Positions serve as ids, and hasStableIds is false. Group and child rows reuse convertView, and
 * the child cover is sized from the screen width read at construction.
 */
package com.cyrorel.tea.ui.vipclass

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.mvp.VipclassBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.WindowSizeUtil

/**
 * The member-course list: one group per day (its title), under it that day's courses with cover,
 * name, time and number signed up.
 */
class VipclassAdapter(val activity: Activity?, val list: ArrayList<VipclassBean>) : BaseExpandableListAdapter() {

    /**
     * Read once; used for every child cover.
     */
    private val screenWidth = WindowSizeUtil.getWidth(activity)

    override fun getGroupCount(): Int = list.size

    /**
     * dayItem is read without a null check, so every group needs a non-null list.
     */
    override fun getChildrenCount(groupPosition: Int): Int = list[groupPosition].dayItem.size

    override fun getGroup(groupPosition: Int): Any = list[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = list[groupPosition].dayItem[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Child ids repeat across groups. This is acceptable only because hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    /**
     * Returning true lets the list's child-click listener fire for every course row.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.vipclass_fragment_item_group, parent, false)
        // Unlike the child rows, this lookup has no null check, so the group layout must contain
        // tv_group_date.
        view.findViewById<TextView>(R.id.tv_group_date).text = list[groupPosition].date
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.vipclass_fragment_item_1, parent, false)
        val item: VipCourse = list[groupPosition].dayItem[childPosition]
        view.findViewById<TextView>(R.id.txt_name)?.text = item.name
        // The raw start and end values are joined with a dash, for example "09:00-10:30".
        view.findViewById<TextView>(R.id.txt_class_time)?.text = "${item.startTime}-${item.endTime}"
        view.findViewById<TextView>(R.id.txt_baoming_num)?.text = "已报${item.joinNum}人"
        val img = view.findViewById<ImageView>(R.id.img)
        // The cover is a third of the screen wide with a 3:2 ratio, the same as the news rows. For
        // a width of 1080 that gives 360 wide and 240 high.
        img?.layoutParams?.height = (screenWidth.toDouble() / 3 / 1.5).toInt()
        img?.layoutParams?.width = screenWidth / 3
        GlideUtils.roundLoad(parent.context, item.cover, R.mipmap.moren, img)
        return view
    }
}
