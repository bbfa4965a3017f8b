/*
 * Backs a list of round avatar images, one per image URL in dataList, recycling rows through a
 * holder stored in the view tag. addAll appends to the list and clear empties it; both change, in
 * place, the same mutable list the adapter was created with.
 */
package com.cyrorel.tea.module.course.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.cyrorel.tea.R
import com.cyrorel.tea.module.course.adapter.holder.UserAvatarHolder
import com.cyrorel.tea.utils.loadUrl
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.widget.CircleImageView

class UserAvatarAdapter(var mContext: Context, var dataList: MutableList<String>): BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: UserAvatarHolder
        val rowView: View
        if (convertView == null) {
            // 重置 convertView，并绑定ViewHolder
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_user_avatar, parent, false)

            holder = UserAvatarHolder(rowView)
            rowView.tag = holder
        } else {
            rowView = convertView
            // 取出ViewHolder
            holder = rowView.tag as UserAvatarHolder
        }

        // Each bind loads the URL at this position into the row's CircleImageView and logs that
        // URL.
        loadUrl(holder.itemView.findViewById<CircleImageView>(R.id.iv_avatar), dataList[position])
        log.d(dataList[position])
        return rowView
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * New URLs are added after the existing ones, and the new total is logged.
     */
    fun addAll(list: List<String>) {
        if (dataList == null) {
            dataList = ArrayList()
        }
        dataList.addAll(list)
        log.d(dataList.size.toString())
    }

    fun clear() {
        if (dataList != null) {
            dataList.clear()
        }
    }
}
