/*
 * Pages through a teacher list passed in the intent. The pager adapter makes one zoomable view per
 * teacher from its img, and a page-change listener keeps the name and "n/total" labels in step
 * with the visible page. mList is filled in onCreate before the adapter is set, and both the
 * adapter and showInfo read it.
 */
package com.cyrorel.tea.ui.home

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.TeacherBean
import com.cyrorel.tea.utils.GlideUtils
import uk.co.senab.photoview.PhotoView

/**
 * The teachers' pictures full screen, one zoomable page each, opened at the tapped one
 * (extras "list": the teachers, "clickPos": the tapped index). The teacher's name and the page
 * number show below.
 */
class TCSZBigImgActivity : BaseActivity() {

    /**
     * Starts empty, so a missing extra gives a pager with no pages rather than a null list.
     */
    private var mList: ArrayList<TeacherBean> = ArrayList()

    override fun getLayout(): Int {
        return R.layout.home_activity_tcsz_bigimg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? leaves mList empty when "list" is absent or is not an ArrayList.
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("list") as? ArrayList<TeacherBean>)?.let { mList = it }
        val clickPos = intent.getIntExtra("clickPos", 0)

        val vp = findViewById<ViewPager>(R.id.vp_teacher)
        vp.adapter = BigImgPagerAdapter()
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showInfo(position)
            }
        })
        // An out-of-range clickPos, for example 5 with 3 teachers, falls back to the first page.
        val start = if (clickPos in mList.indices) clickPos else 0
        vp.currentItem = start
        // Setting currentItem to the page already shown, such as 0, fires no page change, so the
        // labels are filled here directly.
        showInfo(start)
    }

    /**
     * Guards the empty list. Example: position 2 of 5 teachers shows "3/5".
     */
    private fun showInfo(position: Int) {
        if (position !in mList.indices) return
        findViewById<TextView>(R.id.tv_teacher_name).text = mList[position].name
        findViewById<TextView>(R.id.tv_index).text = "${position + 1}/${mList.size}"
    }

    inner class BigImgPagerAdapter : PagerAdapter() {

        override fun getCount(): Int = mList.size

        /**
         * A new view is built each time a page is needed, and destroyItem removes it again, so the
         * pager holds only its current pages.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            GlideUtils.normalLoad(this@TCSZBigImgActivity, mList[position].img, R.mipmap.moren, photoView)
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Identity comparison works because instantiateItem returns the page view itself as the
         * page's key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
    }
}
