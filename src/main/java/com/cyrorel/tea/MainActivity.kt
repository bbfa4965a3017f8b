/*
 * Keeps one fragment slot per bottom tab, indexed like tabIds. selectTab shows the chosen slot's
 * fragment and hides the rest; when the slot is empty it creates the fragment and adds it under
 * the tag main_tab_<index>. onCreate first refills the slots from fragments the fragment manager
 * restored under those tags. It then opens tab 0 and asks the presenter for the settings, whose
 * reply lands in getSettingSuccess.
 */
package com.cyrorel.tea

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView
import com.cyrorel.tea.bean.SetData
import com.cyrorel.tea.mvp.MainContract
import com.cyrorel.tea.mvp.MainPresenter
import com.cyrorel.tea.ui.Friend.FriendFragment
import com.cyrorel.tea.ui.home.HomeFragment
import com.cyrorel.tea.ui.mine.MineFragment
import com.cyrorel.tea.ui.vipclass.VipclassFragment

/**
 * The main screen: four tabs along the bottom (home, member courses, franchise, mine), each a
 * fragment made when its tab is first chosen and then kept. On start it loads the app settings;
 * their background picture is the one the "mine" tab shows at its top.
 */
class MainActivity : BaseInjectActivity<MainPresenter>(), MainContract.View {

    private val tabIds = intArrayOf(R.id.main_tab_home, R.id.main_tab_vipclass, R.id.main_tab_friend, R.id.main_tab_mine)
    private val fragments = arrayOfNulls<Fragment>(tabIds.size)
    /**
     * -1 matches no tab, so the first selectTab(0) is never skipped by the early return.
     */
    private var currentTab = -1

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for (i in tabIds.indices) {
            // After recreation the fragment manager has already re-added the earlier fragments,
            // and finding them by tag keeps selectTab from adding a second copy.
            fragments[i] = supportFragmentManager.findFragmentByTag(tag(i))
            findViewById<TextView>(tabIds[i]).setOnClickListener { selectTab(i) }
        }
        selectTab(0)
        mPresenter.getSetting()
    }

    private fun tag(i: Int) = "main_tab_$i"

    private fun newFragment(i: Int): Fragment = when (i) {
        0 -> HomeFragment()
        1 -> VipclassFragment()
        2 -> FriendFragment()
        else -> MineFragment()
    }

    fun selectTab(index: Int) {
        if (index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        for (i in fragments.indices) {
            val f = fragments[i]
            // Example: with slots 0 and 2 filled and index 3, fragments 0 and 2 are hidden and a
            // new MineFragment is added. Empty slot 1 is left alone.
            if (i == index) {
                if (f == null) {
                    val created = newFragment(i)
                    fragments[i] = created
                    transaction.add(R.id.fl_main, created, tag(i))
                } else {
                    transaction.show(f)
                }
            } else if (f != null) {
                transaction.hide(f)
            }
        }
        transaction.commitAllowingStateLoss()
        currentTab = index
        for (i in tabIds.indices) {
            findViewById<TextView>(tabIds[i]).isSelected = i == index
        }
    }

    override fun getSettingSuccess(data: SetData) {
        BaseApplication.getInstance().mineTopBgUrl = data.background
    }
}
