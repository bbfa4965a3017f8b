/*
 * Shows a tabbed list of articles. Once the view exists it styles the status bar, sets the title,
 * fills the pager with two placeholder views and asks the presenter for articles. The presenter
 * answers through getArticleSuccess, which swaps in one web page per article and binds the tab
 * strip to the pager using the article titles. Listeners keep the selected tab and page in step.
 */
package com.cyrorel.tea.ui.Friend

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.cyrorel.tea.BaseInjectFragment
import com.cyrorel.tea.R
import com.cyrorel.tea.adapter.ViewPageAdapter
import com.cyrorel.tea.bean.ArticleBean
import com.cyrorel.tea.bean.TabEntity
import com.cyrorel.tea.mvp.FriendContract
import com.cyrorel.tea.mvp.FriendPresenter

import kotlinx.android.synthetic.main.friend_fragment.*

class FriendFragment : BaseInjectFragment<FriendPresenter>(), FriendContract.View {


    var pagerAdapter: ViewPageAdapter? = null
    var mViewList: ArrayList<View> = arrayListOf()
    // Holds the latest articles; FriendPagerAdapter is given this same list, so page i matches tab
    // i.
    val mList= arrayListOf<ArticleBean>()

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    private val mTabEntities =  ArrayList<CustomTabEntity>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .statusBarView(R.id.top_view_friend)
            .statusBarDarkFont(true,0.2f)//状态栏字体颜色
            .init()
        requireView().findViewById<TextView>(R.id.text_title).text="招商加盟"
        // The two placeholder views only fill the pager until getArticleSuccess replaces the
        // adapter.
        mViewList.add(LayoutInflater.from(activity).inflate(R.layout.friend_fragment_web, null))
        mViewList.add(LayoutInflater.from(activity).inflate(R.layout.friend_fragment_web, null))
        pagerAdapter = ViewPageAdapter(mViewList)
        vp_friend.adapter = pagerAdapter
        // Keeps every page alive off screen; with the two placeholders the limit is 2.
        vp_friend.offscreenPageLimit = mViewList.size

        initListener()
        mPresenter.getArticle()
    }

    fun initListener(){
        tab_friend.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A tab tap moves the pager, and onPageSelected below then sets the same tab, so
                // both stay in step.
                vp_friend.currentItem=position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        vp_friend.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tab_friend.currentTab=position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun getArticleSuccess(list: List<ArticleBean>) {
        // The tab strip takes no empty title list, so no articles leaves the page as it is.
        if (list.isEmpty()) return
        mList.clear()
        mList.addAll(list)
        // Up to four titles get equal width with no padding; five or more keep the strip's default
        // spacing.
        if (mList.size<=4){
            tab_friend.setTabSpaceEqual(true)
            tab_friend.setTabPadding(0f)
        }
        // Built in mList order, so mTitles[i] names the page made from mList[i].
        var mTitles= Array(mList.size) { "" }
        for (i in 0 until mList.size){
            mTitles[i]=mList[i].title
            mTabEntities.add(TabEntity(mList[i].title,0,0))
        }

        vp_friend.adapter =FriendPagerAdapter(this.childFragmentManager,mList)

        vp_friend.currentItem=0
        // Bound after the new adapter is set, so the strip gets one title per page; 3 articles
        // give 3 tabs.
        tab_friend.setViewPager(vp_friend,mTitles)

        // For example, 6 articles give a limit of 6, so every WebView page stays loaded while
        // switching tabs.
        vp_friend.offscreenPageLimit = mList.size


    }

    override fun getLayoutId(): Int {
        return R.layout.friend_fragment
    }
}
