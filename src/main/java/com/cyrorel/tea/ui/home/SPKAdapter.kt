/*
 * Fills list rows from video-course beans. It uses the same row layout file and 3:2 cover sizing
 * as JPSZKAdapter and the same shared bindTags, but it sets different view ids and opens
 * SPKDetailActivity.
 */
package com.cyrorel.tea.ui.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VideoCoursesBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.WindowSizeUtil

/**
 * Home-page rows of video courses: title, cover, the "视频课" label, start time and the tags the
 * home screen prepared in tagList. A tap on a tag opens the course like a tap on the row.
 */
class SPKAdapter(val context: Context?, val list: ArrayList<VideoCoursesBean>) : BaseAdapter() {

    /**
     * Read once when the adapter is built; rows keep this width afterwards.
     */
    private val screenWidth = WindowSizeUtil.getWidth(context)

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The layout is JPSZKAdapter's row file, but the ids below differ from that adapter's. The
        // safe calls leave any id the layout lacks unset instead of failing.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_jpszk_item, parent, false)
        val item = list[position]
        view.findViewById<TextView>(R.id.tv_title)?.text = item.title
        val img = view.findViewById<ImageView>(R.id.img)
        img?.layoutParams?.width = screenWidth / 3
        // Same sizing rule as the course rows: a 720 px screen gives 240 × 160.
        img?.layoutParams?.height = (screenWidth.toDouble() / 3.0 / 1.5).toInt()
        GlideUtils.roundLoad(parent.context, item.cover, R.mipmap.moren, img)
        view.findViewById<TextView>(R.id.tv_classtag)?.text = "视频课"
        view.findViewById<TextView>(R.id.tv_startDate)?.text = "开课时间：" + Utility.formatDate4(item.startDate)
        // Tags are rebuilt per bind so a recycled row gets this item's chips and its own detail
        // target.
        bindTags(view.findViewById(R.id.flowlayout_tag), item.tagList) {
            val intent = Intent(parent.context, SPKDetailActivity::class.java)
            intent.putExtra("title", item.title)
            intent.putExtra("id", item.id)
            parent.context.startActivity(intent)
        }
        return view
    }
}
