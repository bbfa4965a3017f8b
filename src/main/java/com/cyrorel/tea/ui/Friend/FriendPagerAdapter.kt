/*
 * Builds one FriendWebFragment per article in list order, passing it the article content; the page
 * count follows the list's current size.
 */
package com.cyrorel.tea.ui.Friend

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.cyrorel.tea.bean.ArticleBean

class FriendPagerAdapter(fm: FragmentManager, private val mList: ArrayList<ArticleBean>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return  FriendWebFragment.newInstance(mList[position].content)
    }

    override fun getCount(): Int {
        return mList.size
    }
}
