/*
 * Pager adapter that returns a new live-course fragment at position 0 and a video-course fragment
 * at every other position. The page count equals the length of the title array.
 */
package com.cyrorel.tea.ui.mine

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MyKechengPagerAdapter(fm: FragmentManager, private val mTitle: Array<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // With a three-title array, positions 1 and 2 would both get video fragments.
        return if (position == 0) {
            MyKechengZbFragment.newInstance()
        } else MyKechengSpFragment.newInstance()

    }

    override fun getCount(): Int {
        return mTitle.size
    }

}
