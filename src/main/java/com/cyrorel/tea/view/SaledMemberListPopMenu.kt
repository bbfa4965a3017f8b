/*
 * Builds the whole popup in code when it is created. A title shows the buyer count, or an
 * empty-list message when there are no buyers. Below it a RecyclerView lists the buyers through
 * SaledMemberAdapter. The popup's height is fixed only when the list is long.
 */
package com.cyrorel.tea.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyrorel.tea.bean.BuyUser
import com.cyrorel.tea.ui.home.SaledMemberAdapter

/**
 * A drop-down under the "已购" label listing who bought the course (avatar, name, date).
 * Touching outside closes it.
 */
class SaledMemberListPopMenu(activity: Activity, list: ArrayList<BuyUser>) : PopupWindow(activity) {

    init {
        // Converts dp to px. At a density of 2.0, the 12 dp padding becomes 24 px and the 320 dp
        // height cap becomes 640 px.
        val density = activity.resources.displayMetrics.density
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val title = TextView(activity)
        title.text = if (list.isEmpty()) "暂无购买记录" else "已购用户（${list.size}）"
        title.setTextColor(Color.parseColor("#333333"))
        val pad = (12 * density).toInt()
        title.setPadding(pad, pad, pad, pad)
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = SaledMemberAdapter(list)
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Up to five buyers wrap their content. With six or more, the window is fixed at 320 dp
        // and the list scrolls inside it.
        height = if (list.size > 5) (320 * density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable with a background set lets an outside tap or Back
        // dismiss the popup. The transparent drawable leaves the white root as the only visible
        // background.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
