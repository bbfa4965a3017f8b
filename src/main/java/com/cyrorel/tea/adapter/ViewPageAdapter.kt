/*
 * Adapts a fixed list of views to a ViewPager, using each view itself as its page key.
 */
package com.cyrorel.tea.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages over ready-made views, one page per view, in list order.
 */
class ViewPageAdapter(private val mViewList: List<View>) : PagerAdapter() {

    override fun getCount(): Int = mViewList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViewList[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
