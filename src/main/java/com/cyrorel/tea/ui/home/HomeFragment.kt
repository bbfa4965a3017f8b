/*
 * Shows a home screen with a banner and three lists, filled through an injected presenter.
 * onViewCreated sizes the header views from the screen width, binds adapters to lists the fragment
 * owns, and then asks the presenter for banner and home data. The presenter answers through the
 * contract callbacks, which clear and refill those lists in place and call the matching set method
 * to update visibility and notify the adapter. Pull-to-refresh repeats both requests, and success
 * and error callbacks alike stop the spinner. Banner autoplay starts in onResume and stops in
 * onPause.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.cyrorel.tea.BaseInjectFragment
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.BannerBean
import com.cyrorel.tea.bean.CourseBean
import com.cyrorel.tea.bean.HomeData
import com.cyrorel.tea.bean.NewsBean
import com.cyrorel.tea.bean.VideoCoursesBean
import com.cyrorel.tea.mvp.HomeContract
import com.cyrorel.tea.mvp.HomePresenter
import com.cyrorel.tea.utils.GlideImageLoader
import com.cyrorel.tea.utils.WindowSizeUtil
import com.cyrorel.tea.view.MySwipeRefreshLayout
import com.cyrorel.tea.view.MyUnScrollListView

class HomeFragment : BaseInjectFragment<HomePresenter>(), HomeContract.View {
    /**
     * Banners from the last successful load, kept in page order, because the banner click handler
     * uses the clicked page position as an index into this list.
     */
    private val mBannerList = mutableListOf<BannerBean>()
    /**
     * Image URLs rebuilt by setBanner from mBannerList in the same order, so page i shows the
     * image of banner i.
     */
    private var mImageUrlList = arrayListOf<String>()
    /**
     * The adapters created in onViewCreated hold these same list instances, so the callbacks clear
     * and addAll into them instead of assigning new lists.
     */
    private val mJPSZKList = arrayListOf<CourseBean>()
    private val mSPKList = arrayListOf<VideoCoursesBean>()
    private val mXWZXList = arrayListOf<NewsBean>()
    private var mJPSZKAdapter: JPSZKAdapter? = null
    private var mSPKAdapter: SPKAdapter? = null
    private var mXWZXAdapter: XWZXAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun initInject() {
        // Fills mPresenter, which initPresenter and every later request dereference.
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarView(R.id.top_view_home).statusBarDarkFont(true, 0.2f).init();
        requireView().findViewById<TextView>(R.id.text_title).text = "荼草作"
        // The banner height follows the screen width: a 1080 px wide screen gives 1080 / 1.77 =
        // 610.1, truncated to 610 px.
        requireView().findViewById<Banner>(R.id.banner).layoutParams.height = (WindowSizeUtil.getWidth(activity) / 1.77).toInt()
        // These two entry tiles share one width ratio: 1080 / 4.2 = 257.1, truncated to 257 px.
        requireView().findViewById<LinearLayout>(R.id.layout_szk).layoutParams.height = (WindowSizeUtil.getWidth(activity) / 4.2).toInt()
        requireView().findViewById<LinearLayout>(R.id.layout_zscx).layoutParams.height = (WindowSizeUtil.getWidth(activity) / 4.2).toInt()
        // Each adapter is given the backing list itself, so notifyDataSetChanged after a refill is
        // enough to show new rows.
        mJPSZKAdapter = JPSZKAdapter(activity, mJPSZKList)
        requireView().findViewById<MyUnScrollListView>(R.id.lv_jpszk).adapter = mJPSZKAdapter
        mSPKAdapter = SPKAdapter(activity, mSPKList)
        requireView().findViewById<MyUnScrollListView>(R.id.lv_spk).adapter = mSPKAdapter
        mXWZXAdapter = XWZXAdapter(activity, mXWZXList)
        requireView().findViewById<MyUnScrollListView>(R.id.lv_xwzx).adapter = mXWZXAdapter

        // The two requests are independent, and each success callback updates only its own part of
        // the screen.
        mPresenter.getBannerList()
        mPresenter.getHomeData()
        initListener()
    }

    fun initListener() {
        requireView().findViewById<View>(R.id.layout_jpszk_more).setOnClickListener {
            val intent = Intent(activity, JPSZKActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<View>(R.id.layout_spk_more).setOnClickListener {
            val intent = Intent(activity, SPKActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<View>(R.id.layout_xwzx_more).setOnClickListener {
            val intent = Intent(activity, XWZXActivity::class.java)
            startActivity(intent)
        }

        // The list position indexes the backing list directly, which holds because the adapter
        // reads from that same list.
        requireView().findViewById<MyUnScrollListView>(R.id.lv_jpszk).setOnItemClickListener { parent, view, position, id ->
            toJPSZKDetailAc(mJPSZKList[position].title, mJPSZKList[position].id)
        }
        requireView().findViewById<MyUnScrollListView>(R.id.lv_spk).setOnItemClickListener { parent, view, position, id ->
            toSPKDetailAc(mSPKList[position].title, mSPKList[position].id)
        }
        requireView().findViewById<MyUnScrollListView>(R.id.lv_xwzx).setOnItemClickListener { parent, view, position, id ->
            toXWZXDetailAc(mXWZXList[position].id)
        }
        // A refresh resends both requests, and the first callback to arrive clears the spinner.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh_home).setOnRefreshListener {
            mPresenter.getBannerList()
            mPresenter.getHomeData()
        }
        requireView().findViewById<LinearLayout>(R.id.layout_szk).setOnClickListener {
            val intent = Intent(activity, TCSZActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_zscx).setOnClickListener {
            val intent = Intent(activity, ZSCXActivity::class.java)
            startActivity(intent)
        }
    }

    fun setBanner() {
        // With no banners the view is set to GONE, so it takes no layout space until a later load
        // returns at least one banner.
        if (mBannerList.size > 0) {
            requireView().findViewById<Banner>(R.id.banner)?.visibility = View.VISIBLE
            mImageUrlList.clear()
            for (i in 0 until mBannerList.size) {
                mImageUrlList.add(mBannerList[i].img)
            }
            // The pages rotate every 5000 ms, and images load through GlideImageLoader.
            requireView().findViewById<Banner>(R.id.banner)?.setImages(mImageUrlList)
                    ?.setImageLoader(GlideImageLoader())
                    ?.setDelayTime(5000)
                    ?.start()
            // reqType selects the detail page a banner opens; "0" opens nothing
            requireView().findViewById<Banner>(R.id.banner)?.setOnBannerListener {
                // Types "1" and "2" pass reqContent as the id under a fixed title, type "3" passes
                // only the id, and any other value does nothing; for example, reqType "2" with
                // reqContent "15" opens YTFJDetailActivity with id "15".
                if ("0" != mBannerList[it].reqType) {
                    if ("1" == mBannerList[it].reqType) {
                        toJPSZKDetailAc("荼草在线课堂", mBannerList[it].reqContent)
                    } else if ("2" == mBannerList[it].reqType) {
                        toYTFJDetailAc("荼草师资", mBannerList[it].reqContent)
                    } else if ("3" == mBannerList[it].reqType) {
                        toXWZXDetailAc(mBannerList[it].reqContent)
                    }
                }
            }
        } else {
            requireView().findViewById<Banner>(R.id.banner)?.visibility = View.GONE
        }
    }

    fun setJPSZK() {
        // An empty list hides only the "more" entry, until a later load has rows; the list view
        // itself just shows no rows.
        if (mJPSZKList.size <= 0) {
            requireView().findViewById<FrameLayout>(R.id.layout_jpszk_more).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.layout_jpszk_more).visibility = View.VISIBLE
        }

        // Append the purchase count as an extra tag, then split the tags for display
        for (i in 0 until mJPSZKList.size) {
            // The tag string is edited on the bean itself; this runs right after a refill, so each
            // fresh bean gets the count appended once. Example: tags "a,b" with buyNum "3" becomes
            // "a,b,已购3", which splits into three tags.
            if (mJPSZKList[i].buyNum.toInt() > 0) {
                if ("" != mJPSZKList[i].tags) {
                    mJPSZKList[i].tags = mJPSZKList[i].tags + ",已购" + mJPSZKList[i].buyNum
                } else {
                    mJPSZKList[i].tags = "已购" + mJPSZKList[i].buyNum
                }
            }
            // Empty tags with a zero count split into a list holding one empty string, not an
            // empty list.
            mJPSZKList[i].tagList = mJPSZKList[i].tags.split(",")
        }

        mJPSZKAdapter?.notifyDataSetChanged()
    }

    /**
     * Does the same visibility and tag work as setJPSZK, for the video-course list and its "more"
     * entry.
     */
    fun setSPK() {
        if (mSPKList.size <= 0) {
            requireView().findViewById<FrameLayout>(R.id.layout_spk_more).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.layout_spk_more).visibility = View.VISIBLE
        }

        for (i in 0 until mSPKList.size) {
            if (mSPKList[i].buyNum.toInt() > 0) {
                if ("" != mSPKList[i].tags) {
                    mSPKList[i].tags = mSPKList[i].tags + ",已购" + mSPKList[i].buyNum
                } else {
                    mSPKList[i].tags = "已购" + mSPKList[i].buyNum
                }
            }
            mSPKList[i].tagList = mSPKList[i].tags.split(",")
        }

        mSPKAdapter?.notifyDataSetChanged()
    }

    fun setXWZX() {
        // News rows get no tag processing, so only the adapter needs telling.
        mXWZXAdapter?.notifyDataSetChanged()
    }

    fun toJPSZKDetailAc(title: String, id: String) {
        // The title and id travel as string extras under the keys "title" and "id"; the other
        // detail launchers follow the same pattern.
        val intent = Intent(activity, JPSZKDetailActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    fun toSPKDetailAc(title: String, id: String) {
        val intent = Intent(activity, SPKDetailActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    fun toYTFJDetailAc(title: String, id: String) {
        val intent = Intent(activity, YTFJDetailActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    fun toXWZXDetailAc(id: String) {
        // News details receive only an id, with no title extra.
        val intent = Intent(activity, XWZXDetailActivity::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    override fun getBannerListSuccess(list: List<BannerBean>) {
        // The spinner is stopped before the list is rebuilt, so an exception in setBanner still
        // leaves it stopped.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh_home).isRefreshing = false
        mBannerList.clear()
        mBannerList.addAll(list)
        setBanner()
    }

    /**
     * One response refreshes all three lists in turn: each is cleared, refilled, then passed to
     * its set method.
     */
    override fun getHomeDataSuccess(data: HomeData) {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refresh_home).isRefreshing = false
        mJPSZKList.clear()
        mJPSZKList.addAll(data.courses)
        setJPSZK()

        mSPKList.clear()
        mSPKList.addAll(data.videoCourses)
        setSPK()

        mXWZXList.clear()
        mXWZXList.addAll(data.news)
        setXWZX()
    }

    /**
     * Errors show a toast and stop the refresh spinner.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
        // The safe call on view means the spinner is left alone when the fragment currently has no
        // view.
        view?.findViewById<MySwipeRefreshLayout>(R.id.refresh_home)?.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Autoplay restarts when the fragment is shown again; onPause stops it so the page timer
        // does not run while hidden.
        requireView().findViewById<Banner>(R.id.banner)?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<Banner>(R.id.banner)?.stopAutoPlay()
    }
}
