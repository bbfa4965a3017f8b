/*
 * Binds each course to a list row: its title, a cover sized from the screen width, a formatted
 * start date, and a flow of tags. Tapping a tag opens the course's detail screen. convert runs for
 * every row bound and refills the shared tagList before building a new TagAdapter, so the tags
 * come from the item being bound. The Activity passes its own mList as list, so its edits show up
 * here after notifyDataSetChanged.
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
import com.cyrorel.tea.bean.CourseBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class JPSZKRvAdapter(val screenWidth: Int, val list:List<CourseBean>) : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.home_fragment_jpszk_item, list) {

    private lateinit var flowAdapter:TagAdapter<String>
    var mFlowLayout:TagFlowLayout?=null
    var mImg:ImageView?=null//课程封面
    var tagList=java.util.ArrayList<String>()//标签列表
    override fun convert(helper: BaseViewHolder, item: CourseBean) {
        helper.getView<LinearLayout>(R.id.layout_jpszk_item).layoutParams.apply {
            val params = this as RecyclerView.LayoutParams
            // Rows are recycled, so the 30-pixel top gap is set again on every bind.
            params.topMargin=30
        }

        //精品在线课堂item布局
        helper.setText(R.id.tv_jpszk_title,item.title)
        mImg = helper.getView(R.id.img)
        mImg?.layoutParams?.width = screenWidth /3
        // The height is two thirds of the width, which keeps a 3:2 cover. On a 1080-pixel screen
        // the cover is 360 by 240.
        mImg?.layoutParams?.height = ((screenWidth.toDouble() /3)/1.5).toInt()
        GlideUtils.roundLoad(mContext,item.cover,R.mipmap.moren,mImg)
        helper.setText(R.id.tv_startTime,"开课时间："+Utility.formatDate4(item.startDate))

        mFlowLayout = helper.getView(R.id.flowlayout_tag)
        tagList.clear()//清空原数据
        // Tags arrive as one comma-separated string, so "a,b" becomes two tags.
        tagList.addAll(item.tags.split(","))//添加要展示的标签
        // The purchase-count tag is appended only for a positive count.
        if (item.buyNum.toInt()>0){
            tagList.add("已购"+item.buyNum)//添加已购人数
        }
        //展示标签
        flowAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.flowlayout_item, mFlowLayout, false) as TextView
                inflate.text = tagList[position]
                return inflate
            }
        }
        mFlowLayout?.adapter=flowAdapter
        //标签列表点击监听，跳转到当前item详情页面
        mFlowLayout?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, pos: Int, parent: FlowLayout?): Boolean {
                var intent = Intent(mContext,JPSZKDetailActivity::class.java)
                intent.putExtra("title",item.title)
                intent.putExtra("id",item.id)
                mContext.startActivity(intent)
                // Returning true marks the tap as handled.
                return true
            }
        })
    }
}
