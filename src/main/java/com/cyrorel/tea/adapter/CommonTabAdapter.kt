/*
 * Supplies pages for a FragmentPagerAdapter, pairing each position with the fragment and the title
 * that share its index.
 */
package com.cyrorel.tea.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CommonTabAdapter(fm: FragmentManager, private val mTitle: Array<String>, val mFragments: List<Fragment>): FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = mFragments[position]

    /**
     * The page count comes from mTitle alone, so mFragments needs at least as many entries.
     */
    override fun getCount(): Int = mTitle.size

    override fun getPageTitle(position: Int): CharSequence? = mTitle[position]

}
