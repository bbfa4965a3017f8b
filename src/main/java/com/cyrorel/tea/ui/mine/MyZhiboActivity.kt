/*
 * Hosts a two-tab screen under a fixed title. It creates one MyZhiboFragment per entry of mTabName
 * and pairs a CommonTabLayout with a ViewPager through CommonTabAdapter. Two listeners keep the
 * tab bar and pager in step: choosing a tab moves the pager, and swiping the pager selects the
 * tab. mTabName's size drives the fragment count, the tab entries and the off-screen limit, so
 * adding a name adds a page everywhere.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.adapter.CommonTabAdapter
import com.cyrorel.tea.bean.TabEntity

class MyZhiboActivity : BaseActivity() {
    private var mAdapter: CommonTabAdapter? = null

    /**
     * The labels mean "awaiting live" and "ended". Each label's index is also the argument to
     * MyZhiboFragment.newInstance.
     */
    private val mTabName = arrayOf("待直播","已结束")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val mFragments = ArrayList<Fragment>()

    override fun getLayout(): Int {
        return R.layout.mine_activty_commontab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.text_title).text = "我的直播"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        // Fragments and tab entries are added in the same order, so tab i always matches page i.
        for (i in 0 until mTabName.size) {
            mFragments.add(MyZhiboFragment.newInstance(i))
            mTabEntities.add(TabEntity(mTabName[i], 0, 0))
        }

        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate either fragment.
        findViewById<ViewPager>(R.id.vp_common).offscreenPageLimit = mTabName.size
        findViewById<CommonTabLayout>(R.id.tab_common).setTabData(mTabEntities)
        mAdapter = CommonTabAdapter(supportFragmentManager, mTabName, mFragments)
        findViewById<ViewPager>(R.id.vp_common).adapter = mAdapter

        findViewById<ViewPager>(R.id.vp_common).currentItem = 0

        initListener()
    }

    private fun initListener() {
        findViewById<CommonTabLayout>(R.id.tab_common).setOnTabSelectListener(object :OnTabSelectListener{
            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.vp_common).currentItem = position
            }
        })

        findViewById<ViewPager>(R.id.vp_common).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Setting the pager to the page it already shows does not fire onPageSelected again,
            // so these two listeners do not call each other endlessly.
            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tab_common).setCurrentTab(position)
            }
        })
    }
}
