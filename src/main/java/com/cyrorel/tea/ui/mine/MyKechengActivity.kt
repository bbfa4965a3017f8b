/*
 * Hosts two course tabs, live and video, each a fragment in a ViewPager driven by a flyco tab bar.
 * onCreate builds the tab entries and the fragments in the same order, so index 0 is live and
 * index 1 is video in both. Two listeners keep the tab bar and the pager in step: a tab tap moves
 * the pager, and a swipe moves the tab highlight. Course lists load inside the fragments, and the
 * contract callbacks here only forward.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.adapter.CommonTabAdapter
import com.cyrorel.tea.bean.TabEntity
import com.cyrorel.tea.mvp.MyKechengContract
import com.cyrorel.tea.mvp.MyKechengPresenter
import com.cyrorel.tea.mvp.MyKechengSpBean
import com.cyrorel.tea.mvp.MyKechengZbBean
import kotlinx.android.synthetic.main.mine_activty_commontab.*

class MyKechengActivity : BaseInjectActivity<MyKechengPresenter>(), MyKechengContract.View {

    // Live-course results are shown by the fragment, so this only forwards to the inherited
    // default.
    override fun getMyCoursesZbSuccess(list: List<MyKechengZbBean>) {
        super.getMyCoursesZbSuccess(list)
    }
    // Video-course results are likewise left to their fragment.
    override fun getMyCoursesSpSuccess(list: List<MyKechengSpBean>) {
        super.getMyCoursesSpSuccess(list)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activty_commontab
    }

    // This order must match the fragment order in onCreate, because the pager adapter pairs titles
    // and fragments by index.
    private val mTabNames = arrayOf("直播课", "视频课")
    private val mTabEntities = java.util.ArrayList<CustomTabEntity>()
    private val mFragments = java.util.ArrayList<Fragment>()

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "我的课程"
        btn_back.visibility = View.VISIBLE
        for (name in mTabNames) {
            mTabEntities.add(TabEntity(name, 0, 0))
        }
        mFragments.add(MyKechengZbFragment.newInstance())
        mFragments.add(MyKechengSpFragment.newInstance())
        // Called after all entities are added, so the bar has one tab per name.
        tab_common.setTabData(mTabEntities)
        vp_common.adapter = CommonTabAdapter(supportFragmentManager, mTabNames, mFragments)
        // Opens on the live-course tab.
        vp_common.currentItem = 0
        initListener()
    }

    private fun initListener() {
        tab_common.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping a tab moves the pager to the same index.
                vp_common.currentItem = position
            }

            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {

            }
        })
        vp_common.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Swiping pages moves the tab highlight, so the bar follows gestures as well as
                // taps.
                tab_common.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

}
