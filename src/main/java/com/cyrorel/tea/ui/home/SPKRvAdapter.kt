/*
 * Renders video-course rows: a title, a cover scaled to the screen width, a start date and a flow
 * of tag chips, any of which opens the course detail screen. The adapter keeps one flow layout,
 * image view and tag list as fields and overwrites them on every convert call, so they always hold
 * the row bound most recently.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VideoCoursesBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class SPKRvAdapter(val screenWidth: Int, val list: List<VideoCoursesBean>) :
    BaseQuickAdapter<VideoCoursesBean, BaseViewHolder>(R.layout.home_fragment_jpszk_item, list) {
    private lateinit var flowAdapter: TagAdapter<String>
    var mFlowLayout: TagFlowLayout? = null
    var mImg: ImageView? = null
    var tagList: ArrayList<String> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: VideoCoursesBean) {
        // The cast assumes the row is laid out directly by a RecyclerView; the 30 is in pixels.
        helper.getView<LinearLayout>(R.id.layout_jpszk_item).layoutParams.apply {
            (this as RecyclerView.LayoutParams).topMargin = 30
        }

        helper.setText(R.id.tv_title, item.title)

        mImg = helper.getView(R.id.img)
        mImg?.layoutParams?.apply {
            // The cover takes a third of the screen width at a 3:2 ratio, e.g. a screen width of
            // 1080 gives 360 wide by 240 tall.
            width = screenWidth / 3
        }
        mImg?.layoutParams?.apply {
            height = (screenWidth.toDouble() / 3.0 / 1.5).toInt()
        }
        GlideUtils.roundLoad(mContext, item.cover, R.mipmap.moren, mImg)

        helper.setText(R.id.tv_classtag, "视频课")
        helper.setText(R.id.tv_startDate, "开课时间：" + Utility.formatDate4(item.startDate))
        mFlowLayout = helper.getView(R.id.flowlayout_tag)
        tagList.clear()
        // Tags arrive as one comma-separated string; an empty string still yields a single empty
        // tag.
        tagList.addAll(item.tags.split(","))
        if (item.buyNum.toInt() > 0) {
            // The purchase count is added as an extra chip after the topic tags, and only when it
            // is positive.
            tagList.add("已购" + item.buyNum)
        }
        flowAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.flowlayout_item, mFlowLayout, false) as TextView
                view.text = tagList[position]
                return view
            }

        }
        mFlowLayout?.apply {
            adapter = flowAdapter
        }
        mFlowLayout?.apply {
            // Tapping any chip passes this row's title and id to SPKDetailActivity and returns
            // true to consume the tap.
            setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, pos: Int, parent: FlowLayout?): Boolean {
                    val intent = Intent(mContext, SPKDetailActivity::class.java)
                    intent.putExtra("title", item.title)
                    intent.putExtra("id", item.id)
                    mContext.startActivity(intent)
                    return true
                }
            })
        }
    }
}
