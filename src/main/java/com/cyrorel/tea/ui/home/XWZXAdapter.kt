/*
 * ListView adapter over the given list in its order. It reuses convertView when one is passed.
 * Each row's cover is sized from the screen width taken once at construction.
 */
package com.cyrorel.tea.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.NewsBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.WindowSizeUtil

/**
 * Home-page news rows: title, cover, read count and publishing time.
 */
class XWZXAdapter(val context: Context?, val list: ArrayList<NewsBean>) : BaseAdapter() {

    /**
     * Read once, so a later change of screen width does not resize rows that are already built.
     */
    private val screenWidth = WindowSizeUtil.getWidth(context)

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_xwzx_item, parent, false)
        val item = list[position]
        view.findViewById<TextView>(R.id.tv_title)?.text = item.title
        val img = view.findViewById<ImageView>(R.id.img)
        // The cover is a third of the screen wide with a 3:2 ratio. For a width of 1080 that gives
        // 360 by 240.
        img?.layoutParams?.width = screenWidth / 3
        img?.layoutParams?.height = ((screenWidth / 3.0) / 1.5).toInt()
        GlideUtils.roundLoad(parent.context, item.cover, R.mipmap.moren, img)
        view.findViewById<TextView>(R.id.tv_viewed)?.text = "${item.readNum}人已看过"
        // formatDate1 returns the raw value when it cannot read the date, so odd server text still
        // shows.
        view.findViewById<TextView>(R.id.tv_sendtime)?.text = "${Utility.formatDate1(item.createDate)}发布"
        return view
    }
}
