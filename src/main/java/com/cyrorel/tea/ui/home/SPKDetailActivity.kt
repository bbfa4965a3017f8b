/*
 * Shows one course: its details page, a catalog of sections and a video player that plays sections
 * when the course is bought or the section is free. `onResume` asks the presenter for the detail,
 * and `getSPKDetailSuccess` fills the page and then requests the catalog. `getSPKCatalogSuccess`
 * either resumes the saved watch history or sends section 0 through the gate pair
 * `setVideoPlayCheck1` / `setVideoPlayCheck2`, which share `mCurPlayPos`, `showBuyToast` and
 * `fromHistory`. Buying, sharing and saving the watch position on back all run from listeners and
 * callbacks on this same state.
 */
package com.cyrorel.tea.ui.home

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.jzvd.Jzvd

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.Login1Activity
import com.cyrorel.tea.R
import com.cyrorel.tea.adapter.ViewPageAdapter
import com.cyrorel.tea.bean.BuyUser
import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.bean.SPKCatalogBean
import com.cyrorel.tea.bean.SPKDetailBean
import com.cyrorel.tea.mvp.SPKContract
import com.cyrorel.tea.mvp.SPKPresenter
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.WindowSizeUtil
import com.cyrorel.tea.utils.mLoginStatus
import com.cyrorel.tea.view.MyJzvdStd
import com.cyrorel.tea.view.SaledMemberListPopMenu

import org.jsoup.Jsoup

/**
 * Acts as the presenter's view, receiving load, order and error results. It also takes the
 * permission callback that gates the share popup.
 */
class SPKDetailActivity : BaseInjectActivity<SPKPresenter>(), SPKContract.View, PermissionUtils.SimpleCallback {
    override fun initInject() = getActivityComponent().inject(this)
    override fun initPresenter() = mPresenter.attachView(this)
    override fun getLayout(): Int = R.layout.home_activity_spk_detail
    var sharePop: PopupWindow? = null
    var mPopupView: View? = null
    /**
     * Read lazily from the launching intent and used for every presenter call, the share links and
     * the saved watch history.
     */
    val id: String by lazy { intent.getStringExtra("id") }
    val title: String by lazy { intent.getStringExtra("title") }
    private lateinit var viewList: ArrayList<View>
    private lateinit var pagerAdapter: ViewPageAdapter
    /**
     * Taken once when the activity is built; only its id is used, inside the share link.
     */
    val user: User = BaseApplication.instance.userbean
    var mData: SPKDetailBean? = null
    private val mTabNames = arrayOf("课程详情", "课程目录")
    var mMemberList: ArrayList<BuyUser> = ArrayList()
    private var mCatalogList: ArrayList<SPKCatalogBean> = ArrayList()

    /**
     * Set before any gate check, even when playback is then blocked, so that `jzComplete` always
     * advances from the last section chosen.
     */
    private var mCurPlayPos = 0//当前播放的目录位置
    private var showBuyToast = false//用来判断是否是点击了目录才会弹toast
    /**
     * When true, `setVideoPlay` seeks to the saved duration; every user click and every
     * auto-advance clears it first.
     */
    private var fromHistory = false//是否是从历史记录进入
    private var tv_desc: TextView? = null
    private var tv_pricetag: TextView? = null
    private var tv_price: TextView? = null
    private var tv_oldprice: TextView? = null
    private var tv_saled: TextView? = null
    private var tv_time: TextView? = null
    private var rv_catalog: RecyclerView? = null
    private var mCatalogAdapter: SPKCatalogAdapter? = null
    private var webview_detail: WebView? = null
    private var tv_total: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = title
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_right).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_right).setImageResource(R.mipmap.fenxiang)
        val screenWidth = WindowSizeUtil.getWidth(this).toDouble()
        // The player area is sized to the screen width; for example, a 1080 px wide screen gives
        // 1080 / 1.78 ≈ 606 px. The player, its container, the buy overlay and the cover all get
        // this height, so they stack over the same area.
        val height = (screenWidth / 1.78).toInt()//获取设备宽高比的视频高度
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val lpFull = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val lpCover = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        findViewById<MyJzvdStd>(R.id.videoplayer).layoutParams = lp
        findViewById<LinearLayout>(R.id.layout_player).layoutParams = lpFull
        findViewById<LinearLayout>(R.id.layout_openvip).layoutParams = lpFull
        findViewById<ImageView>(R.id.iv_cover).layoutParams = lpCover
        viewList = ArrayList()
        // Both pages are inflated without a parent, and their child views are looked up straight
        // from these instances below.
        viewList.add(LayoutInflater.from(this).inflate(R.layout.home_activity_spk_detail_fragment0, null))
        viewList.add(LayoutInflater.from(this).inflate(R.layout.home_activity_spk_detail_fragment1, null))
        pagerAdapter = ViewPageAdapter(viewList)
        findViewById<ViewPager>(R.id.vp_spk).adapter = pagerAdapter
        // Keeping every page alive keeps the cached detail and catalog views attached, whichever
        // tab is showing.
        findViewById<ViewPager>(R.id.vp_spk).offscreenPageLimit = viewList.size
        findViewById<SlidingTabLayout>(R.id.tab_spk).setViewPager(findViewById<ViewPager>(R.id.vp_spk), mTabNames)
        tv_desc = viewList[0].findViewById<TextView>(R.id.tv_desc)
        tv_pricetag = viewList[0].findViewById<TextView>(R.id.tv_pricetag)
        tv_price = viewList[0].findViewById<TextView>(R.id.tv_price)
        tv_oldprice = viewList[0].findViewById<TextView>(R.id.tv_old_price)
        tv_saled = viewList[0].findViewById<TextView>(R.id.tv_saled)
        tv_time = viewList[0].findViewById<TextView>(R.id.tv_time)
        webview_detail = viewList[0].findViewById<WebView>(R.id.webview_detail)
        rv_catalog = viewList[1].findViewById<RecyclerView>(R.id.rv_catalog)
        mCatalogAdapter = SPKCatalogAdapter(mCatalogList)
        rv_catalog?.adapter =mCatalogAdapter
        // The header sits above the catalog rows and holds the section total written in
        // `getSPKCatalogSuccess`.
        val header = LayoutInflater.from(this).inflate(R.layout.home_activity_spk_detail_fragment1_header, null)
        mCatalogAdapter?.addHeaderView(header)
        tv_total=header.findViewById(R.id.tv_total)
        initListener()
    }
    private fun initListener() {
        // The buyer list shown here is the one `setClassDetail` refills on each detail load.
        tv_saled?.setOnClickListener {
            val popmenu = SaledMemberListPopMenu(this, mMemberList)
            popmenu.showAsDropDown(it)
        }
        findViewById<ImageButton>(R.id.btn_right).setOnClickListener {
            // On Android M and later, sharing needs the storage permissions first; a missing grant
            // triggers a request, and `onGranted` opens the popup afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断Android版本号
               if( PermissionUtils.isGranted(*PERMISSIONS_STORAGE)){
                   showSharePop()
               }else{
                   PermissionUtils.permission(*PERMISSIONS_STORAGE)
                           .callback(this)
                           .request()
               }
            }else{
                showSharePop()
            }
        }
        findViewById<Button>(R.id.btn_signup).setOnClickListener {
            toBuyAc(it)
        }
        findViewById<TextView>(R.id.tv_openvip).setOnClickListener {
            toBuyAc(it)
        }
        findViewById<TextView>(R.id.tv_replay).setOnClickListener {
            // Hides the buy overlay and presses start again on whatever the player was last set up
            // with.
            findViewById<LinearLayout>(R.id.layout_openvip).visibility = View.INVISIBLE
            findViewById<MyJzvdStd>(R.id.videoplayer).startButton.performClick()
        }
        // A user tap clears any history seek and allows the "buy first" toast when no player is
        // active.
        mCatalogAdapter?.setOnItemClickListener { _, _, position ->
            fromHistory=false
            showBuyToast = true
            setVideoPlayCheck1(position)
        }
        findViewById<ViewPager>(R.id.vp_spk).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The pager and the tab strip update each other, so that swiping and tapping stay in
            // step.
            override fun onPageSelected(position: Int) {
                findViewById<SlidingTabLayout>(R.id.tab_spk).currentTab=position
            }
        })
        findViewById<SlidingTabLayout>(R.id.tab_spk).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabReselect(position: Int) {
            }
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.vp_spk).currentItem=position
                // The bottom buy bar shows only on the details tab and only when `isBuy` is "0".
                if(0==position && "0"==mData?.isBuy){
                    findViewById<LinearLayout>(R.id.layout_bottom_spk).visibility=View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.layout_bottom_spk).visibility=View.INVISIBLE
                }
            }
        })
        findViewById<MyJzvdStd>(R.id.videoplayer).setProgressChangeListener(object : MyJzvdStd.JzOnProgressChange {
            override fun jzComplete() {
                // Plays the next section through the gate when one exists; for example, with 5
                // sections, finishing index 4 stops there. Paid sections in an unbought course
                // still hit the overlay.
                if(mCurPlayPos<mCatalogList.size-1){
                    fromHistory=false
                    setVideoPlayCheck1(mCurPlayPos+1)
                }
            }

        })
    }
    /**
     * Fills the details page from `mData`. The signup button's label doubles as the flow key that
     * `toBuyAc` compares against.
     */
    private fun setClassDetail() {
        val price = mData?.price
        GlideUtils.normalLoad(this, mData?.cover, R.mipmap.moren, findViewById(R.id.iv_cover))
        tv_desc?.text = mData?.title
        // A price such as "0.00" parses to 0, so the page shows the free label and hides the price
        // tag.
        if (price!!.toFloat() <= 0) {
            tv_pricetag?.visibility = View.GONE
            tv_price?.text = "免费"
            tv_price?.textSize = 16f
        } else {
            tv_price?.text = "¥" + mData?.price
        }
        tv_oldprice?.text = "¥" + mData?.oldPrice
        // Assigns the flags outright, which replaces any other paint flags with strike-through
        // alone.
        tv_oldprice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_saled?.text = "已购${mData?.buyNum} >"
        tv_time?.text = "开播时间：" + Utility.formatDate(mData?.startDate)
        setWebDetail(mData?.content ?: "")
        mMemberList.clear()
        mMemberList.addAll(mData?.buyUsers!!)
        // A bought course hides the buy bar. Otherwise the label is the free "join" text or the
        // paid "buy" text, chosen by price.
        if ("1" == mData?.isBuy) {//已购买 底部隐藏
            findViewById<LinearLayout>(R.id.layout_bottom_spk).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.layout_openvip).visibility = View.INVISIBLE
        } else {
            if (price!!.toFloat() <= 0) {
                (findViewById(R.id.btn_signup) as Button).text = "加入我的课程"
            } else {
                (findViewById(R.id.btn_signup) as Button).text = "立即购买"
            }
        }
    }

    /**
     * The first gate. It stores the position, then passes bought courses and free sections ("1")
     * on to the second gate. For a locked section it shows the overlay when a player exists; in
     * full screen (`screen == 1`) it also shows the dialog. With no player it toasts only when
     * `showBuyToast` is set. Every locked path ends by releasing all videos.
     */
    private fun setVideoPlayCheck1(pos: Int) {
        mCurPlayPos=pos
        if("1"==mData?.isBuy){
            setVideoPlayCheck2(pos)
        }else {
            if ("1" ==mCatalogList[pos].isFree) {//免费的
                setVideoPlayCheck2(pos)
            } else {//付费的
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == 0) {
                    findViewById<LinearLayout>(R.id.layout_openvip).visibility = View.VISIBLE
                } else if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == 1) {
                    findViewById<LinearLayout>(R.id.layout_openvip).visibility = View.VISIBLE
                    showFullScreenOpenVipDialog()
                } else {
                    if (showBuyToast) {
                        ToastUtils.showShort("请先购买课程")
                    }
                }
                Jzvd.releaseAllVideos()
            }
        }
    }
    /**
     * The second gate. A section whose start date is still ahead (`compareCurDate` returns true)
     * only shows a toast, and the catalog flags stay unchanged.
     */
    private fun setVideoPlayCheck2(pos: Int) {
        if(Utility.compareCurDate(mCatalogList[pos].startDate)){
            ToastUtils.showLong("尚未到开播时间")
            // The row still playing, if any, stays the current one.
            mCurPlayPos = Math.max(0, mCatalogList.indexOfFirst { it.isPlaying })
            return
        }
        // Every row's `playing` flag is cleared and its `valueable` flag recomputed, so exactly
        // one row is marked playing after the refresh.
        mCatalogList.forEach {
            it.isPlaying=false
            it.isValueable=!Utility.compareCurDate(it.startDate)
        }
        mCatalogList[pos].isPlaying=true
        mCatalogAdapter?.notifyDataSetChanged()
        Jzvd.releaseAllVideos()
        setVideoPlay( mData?.cover ?: "", "",  mCatalogList[pos].url)
    }

    /**
     * Swaps the cover for the player, loads the section URL and the course cover as the thumbnail,
     * then presses start.
     */
    private fun setVideoPlay(videoImg: String, bucket: String, videoUrl: String) {
        findViewById<LinearLayout>(R.id.layout_player).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_cover).visibility = View.INVISIBLE
        findViewById<MyJzvdStd>(R.id.videoplayer).setUp(videoUrl, "")
        findViewById<MyJzvdStd>(R.id.videoplayer).thumbImageView.scaleType = ImageView.ScaleType.FIT_XY
        GlideUtils.normalLoad(this, videoImg, R.mipmap.moren, findViewById<MyJzvdStd>(R.id.videoplayer).thumbImageView)
        findViewById<MyJzvdStd>(R.id.videoplayer).startButton.performClick()
        if(fromHistory) {
            // The saved duration is stored in seconds and the player takes milliseconds; for
            // example, "90" becomes 90000. The value is set as the current player's pending seek.
            Jzvd.CURRENT_JZVD?.seekToInAdvance = mData?.watchHistory?.duration!!.toLong() * 1000
        }
    }

    /**
     * Shown over the full-screen player, so the page overlay cannot be reached there. A touch
     * outside does not close it; "open" goes to purchase and "replay" closes it and restarts the
     * player.
     */
    fun showFullScreenOpenVipDialog() {
        val dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_openvip_fullscreen)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        var tv_replay =dia.findViewById(R.id.tv_replay) as TextView
        dia.findViewById<TextView>(R.id.tv_openvip).setOnClickListener {
            toBuyAc(it)
        }
        tv_replay.setOnClickListener {
            dia.dismiss()
            findViewById<MyJzvdStd>(R.id.videoplayer).startButton.performClick()
        }
    }
    /**
     * Sends a logged-out user to login. Otherwise the signup button's label picks the flow: the
     * paid label opens order confirmation with order type "5". The free label submits the order
     * directly behind a progress dialog, which `submitOrderSuccess` or `showErrorMsg` later
     * closes. Any other label does nothing.
     */
    private fun toBuyAc(view: View) {
        if (mLoginStatus.isLogin()) {
            if ((findViewById(R.id.btn_signup) as Button).text == "立即购买") {
                val intent = Intent(this, ConfirmOrderActivity::class.java)
                intent.putExtra("ordertype", "5")
                intent.putExtra("id", mData?.id)
                intent.putExtra("img", mData?.cover)
                intent.putExtra("title", mData?.title)
                intent.putExtra("price", mData?.price)
                startActivity(intent)
            } else if ((findViewById(R.id.btn_signup) as Button).text == "加入我的课程") {
                showProgressDialog()
                mPresenter.submitOrder("5", id, "1")
            }
        } else {
            startActivity(Intent(this, Login1Activity::class.java))
        }
    }

    private fun saveWatchTime(){
        var pos = 0
        try {
            // The player can throw `IllegalStateException` when queried outside a playable state;
            // in that case the position stays 0.
            pos = Jzvd.CURRENT_JZVD?.mediaInterface?.currentPosition?.toInt() ?: 0
        }catch (e:IllegalStateException){
        }
        //目录尚未加载时没有可记录的小节
        if (mCurPlayPos < mCatalogList.size) {
            // Milliseconds are cut to whole seconds; for example, 125400 becomes "125", the same
            // unit `setVideoPlay` multiplies back.
            mPresenter.saveWatchHistory(id, mCatalogList[mCurPlayPos].id,(pos/1000).toString())
        }
    }
    /**
     * Parses the course HTML and forces every image and video to full width with automatic height.
     * It does this both as attributes and as an inline style that overwrites any existing one. The
     * result is then loaded with no base URL, and empty content yields an empty document.
     */
    fun setWebDetail(details: String) {
        val document = Jsoup.parse(details)
        val imgElements = document.getElementsByTag("img");
        if (imgElements.size != 0) {
            for (element in imgElements) {
                element.attr("width", "100%")
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        val videoElements = document.getElementsByTag("video");
        if (videoElements.size != 0) {
            for (element in videoElements) {
                element.attr("width", "100%")
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        webview_detail?.loadDataWithBaseURL(null, document.toString(), "text/html", "utf-8", null)
    }

    fun showSharePop() {
        val minflater = LayoutInflater.from(this)
        // The popup and its view are rebuilt on every call, and `updatePopupView` works on this
        // newest view.
        mPopupView = minflater.inflate(R.layout.pop_share, null)
        var cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
        var share_wechat = mPopupView?.findViewById<TextView>(R.id.share_wechat)
        var share_friend = mPopupView?.findViewById<TextView>(R.id.share_friend)
        var share_qq = mPopupView?.findViewById<TextView>(R.id.share_qq)
        var copy_url = mPopupView?.findViewById<TextView>(R.id.copy_url)
        sharePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sharePop?.setTouchable(true)
        sharePop?.setOutsideTouchable(true)
        sharePop?.setFocusable(true)
        // A transparent background drawable is set together with outside-touch dismissal.
        sharePop?.setBackgroundDrawable(ColorDrawable(0))
        sharePop?.setClippingEnabled(false)
        sharePop?.setAnimationStyle(R.style.BottomAnimation)
        sharePop?.showAtLocation(findViewById<View>(R.id.layout_detail_spk), Gravity.BOTTOM, 0, 0)
        // Dims the whole activity while the popup is open; the dismiss listener restores full
        // opacity.
        backgroundAlpha(0.5f)
        updatePopupView()
        sharePop?.setOnDismissListener {
            sharePop?.dismiss()
            backgroundAlpha(1f)
        }
        // Each option closes the popup before acting, so the dimming is undone before any share
        // screen opens.
        share_wechat?.setOnClickListener {
            sharePop?.dismiss()
            shareUrl(SHARE_MEDIA.WEIXIN)
        }
        share_friend?.setOnClickListener {
            sharePop?.dismiss()
            shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        share_qq?.setOnClickListener {
            sharePop?.dismiss()
            shareUrl(SHARE_MEDIA.QQ)
        }
        copy_url?.setOnClickListener {
            sharePop?.dismiss()
            var cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Puts a course page link carrying this course's id on the clipboard as a raw URI.
            cmb.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse("http://203.0.113.10//page/sz.html?id=$id")))
            ToastUtils.showShort("已复制到粘贴板")
        }
        cancel?.setOnClickListener {
            sharePop?.dismiss()
        }
    }

    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        // Window alpha applies to the entire window, which gives the dim effect behind the popup.
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
    重新设置布局参数
     */
    private fun updatePopupView() {
        // Runs through `post` so that the popup content has been laid out and its layout params
        // exist. In portrait (rotation 0 or 180) the bottom margin is set to the navigation bar
        // height so that the options clear the bar. Landscape keeps the existing margins.
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        if (mPopupView != null) {
            val mPopupLayout = mPopupView?.findViewById<LinearLayout>(R.id.rlContent)
            mPopupView?.post(Runnable {
                val display = windowManager.defaultDisplay
                val rotation = display.rotation
                val isPortrait = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
                val layoutParams = mPopupLayout?.layoutParams as FrameLayout.LayoutParams
                if (isPortrait) {
                    layoutParams.setMargins(0, 0, 0, navigationBarHeight)
                }
                mPopupLayout?.layoutParams = layoutParams
            })
        }
    }

    /**
     * Spread into the `PermissionUtils` calls as varargs, both when checking and when requesting.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    )
    fun shareUrl(share_media: SHARE_MEDIA) {
        // The share link carries the course id and the sharing user's id. Its title is the app
        // name, its thumbnail the course cover and its description the course title.
        var web = UMWeb("http://share.example/?type=2&id=$id&fromUserId=${user.id}")
        web.title = resources.getString(R.string.app_name)//标题
        var thumb = UMImage(this, mData?.cover)
        web.setThumb(thumb)  //缩略图
        web.description = mData?.title//描述
        ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener).share()
    }

    /**
     * Only reports the outcome as a toast; a share start is ignored.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.showShort("分享已取消")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results from the share platforms' screens to the share SDK so that
        // `shareListener` gets its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    //接口返回
    override fun getSPKDetailSuccess(data: SPKDetailBean) {
        // The detail must be stored before the catalog is requested, because catalog handling
        // reads `isBuy` and `watchHistory` from `mData`.
        mData = data
        setClassDetail()
        // Under the buy overlay the catalog is reloaded only once the course is bought.
        if (findViewById<LinearLayout>(R.id.layout_openvip).visibility != View.VISIBLE) {
            mPresenter.getSPKCatalog(id)
        }
    }

    /**
     * Replaces the list and writes the section total. An empty list stops here, after only the
     * count and the refresh.
     */
    override fun getSPKCatalogSuccess(list: List<SPKCatalogBean>) {
        mCatalogList.clear()
        mCatalogList.addAll(list)
        tv_total?.text="共"+mCatalogList.size+"节课"
        if(mCatalogList.size>0){
            // Resumes history only with a non-empty section id and a duration above 0; a missing
            // duration counts as 0f. The matching section goes straight to `setVideoPlay`,
            // skipping both gates.
            if(mData?.watchHistory!=null && ""!=mData?.watchHistory?.sectionId && mData?.watchHistory?.duration?.toFloat()?:0f>0){
                for (index in 0 until mCatalogList.size){
                    mCatalogList[index].isPlaying=false
                    mCatalogList[index].isValueable=!Utility.compareCurDate(mCatalogList[index].startDate)
                    if(mCatalogList[index].id==mData?.watchHistory?.sectionId){
                        mCurPlayPos=index
                        mCatalogList[index].isPlaying=true
                        fromHistory=true
                        setVideoPlay( mData?.cover ?: "", "",  mCatalogList[index].url)
                    }
                }
            }else{
                // An automatic start on section 0 must not toast, so a locked first section only
                // shows the overlay or stays silent.
                showBuyToast = false
                setVideoPlayCheck1(0)
            }
        }
        mCatalogAdapter?.notifyDataSetChanged()
    }

    /**
     * Reloads the detail so that the new `isBuy` value reshapes the page and the catalog is
     * fetched again.
     */
    override fun submitOrderSuccess(data: OrderSuccessData) {
        dismissProgressDialog()
        ToastUtils.showLong("您已成功加入课程")
        mPresenter.getSPKDetail(id)
    }

    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }


    /**
     * The detail request lives here, so the first load and every return to this screen re-run
     * detail and catalog loading. While the buy overlay is visible the player is not resumed and
     * the catalog waits for the purchase, so a blocked section is not restarted.
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<LinearLayout>(R.id.layout_openvip).visibility != View.VISIBLE) {
            Jzvd.goOnPlayOnResume()
        }
        mPresenter.getSPKDetail(id)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webview_detail?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onGranted() {
        showSharePop()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限")
    }

    /**
     * Routes the hardware back key through `onBackPressed`, so the player check and the history
     * save always run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // When the player consumes back (for example, by leaving full screen), the activity stays
        // open and nothing is saved.
        if (Jzvd.backPress()) {
            return
        }
        saveWatchTime()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops every player instance once the activity is destroyed.
        Jzvd.releaseAllVideos()
    }

}
