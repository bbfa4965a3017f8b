/*
 * Shows one course's detail screen and lets the user buy or join it, watch or start its live
 * session, and share it. Each onResume asks the presenter for the course detail.
 * getCourseDetailSuccess stores the result in mData and calls setViewData, which draws the price,
 * the banner pager, the HTML description and the live panel. setViewData also writes the signup
 * button's label, and the click handlers in initListener later branch on that label and on the
 * live-status text, so these strings act as the screen's state. Sharing asks for storage
 * permission on API 23 and above, then shows a bottom popup that hands off to Umeng share.
 * Lifecycle overrides pause, resume and release the WebView and the Jzvd players.
 */
package com.cyrorel.tea.ui.home

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.TypedValue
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
import cn.jzvd.JzvdStd

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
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
import com.cyrorel.tea.bean.CourseData
import com.cyrorel.tea.bean.CourseDetailData
import com.cyrorel.tea.bean.OrderSuccessData
import com.cyrorel.tea.mvp.JPSZKContract
import com.cyrorel.tea.mvp.JPSZKPresenter
import com.cyrorel.tea.ui.home.camerapush.CameraPusherActivity
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.mLoginStatus
import com.cyrorel.tea.view.SaledMemberListPopMenu

import org.jsoup.Jsoup

class JPSZKDetailActivity : BaseInjectActivity<JPSZKPresenter>(), JPSZKContract.View, PermissionUtils.SimpleCallback {
    /**
     * Spread into PermissionUtils calls; the share popup opens only once both are granted, either
     * directly or through onGranted.
     */
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    override fun getLayout(): Int {
        return R.layout.home_activity_jpszk_detail
    }

    /**
     * Holds only the player from the last ".mp4" banner that setAdData built, because each video
     * page overwrites it.
     */
    var mJzvdStd: JzvdStd? = null
    /**
     * Banner URLs from the course's comma-separated banners field, rebuilt on every setViewData.
     */
    var mImgList: ArrayList<String> = ArrayList()
    /**
     * One page view per entry of mImgList, in the same order, handed to the ViewPager adapter.
     */
    var mImgViewList: ArrayList<View> = ArrayList()
    /**
     * One indicator dot per page, index-aligned with the pager, so page i highlights
     * mDotViewList[i].
     */
    var mDotViewList: Array<ImageView?>? = null
    var mImgDot: ImageView? = null
    var sharePop: PopupWindow? = null
    var mPopupView: View? = null

    /**
     * Read lazily from the "id" extra on first use, then reused for detail requests, order
     * submission, share links and player screens.
     */
    val id: String by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Read lazily from the "title" extra; it only fills the header, while later screens use
     * mData.title.
     */
    val title: String by lazy {
        intent.getStringExtra("title")
    }

    /**
     * Null until the first getCourseDetailSuccess, so handlers fired before then pass null extras
     * through the ?. chains.
     */
    var mData: CourseDetailData? = null
    /**
     * The same list instance is cleared and refilled by setViewData and handed to
     * SaledMemberListPopMenu.
     */
    var mMemberList: ArrayList<BuyUser> = ArrayList()
    /**
     * Read once when the activity is constructed; user.id compared with the course userId decides
     * every owner-only branch below.
     */
    val user = BaseApplication.instance.userbean

    override fun getCoursesSuccess(data: CourseData) {
        super.getCoursesSuccess(data)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * The header title comes from the intent, not from the fetched detail. Data loading is left to
     * onResume so it also runs on every return to this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = title
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_right).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_right).setImageResource(R.mipmap.fenxiang)

        //全屏模式
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // 半屏模式
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        initListener()
    }

    /**
     * Wires all clicks. The signup handler reads its own button label, so it only acts on the
     * exact strings setViewData writes. Labels such as "尚未开播" or "尚未开课" match no branch and do
     * nothing. Users who are not logged in go to Login1Activity instead.
     */
    fun initListener() {
        findViewById<Button>(R.id.btn_signup).setOnClickListener {
            if (mLoginStatus.isLogin()) {
                val text = (it as Button).text
                // This label is written only for the course owner, at the end of setViewData.
                if (text.equals("开始直播")) {
                    // When Utility.compareCurDate(liveTime) returns true, showStartLiveDialog asks
                    // for confirmation first; otherwise pushing starts at once with isPushing false.
                    if (Utility.compareCurDate(mData?.liveTime)) {
                        showStartLiveDialog()
                    } else {
                        toCameraPusherAc(false)
                    }
                } else if (text.equals("立即购买")) {
                    // Paid course: the order screen gets ordertype "1" plus id, cover, title and
                    // price from mData.
                    val intent = Intent(this@JPSZKDetailActivity, ConfirmOrderActivity::class.java)
                    intent.putExtra("ordertype", "1")
                    intent.putExtra("id", mData?.id)
                    intent.putExtra("img", mData?.cover)
                    intent.putExtra("title", mData?.title)
                    intent.putExtra("price", mData?.price)
                    startActivity(intent)
                } else if (text.equals("加入我的课程")) {
                    // Free course: the progress dialog stays up until submitOrderSuccess or
                    // showErrorMsg dismisses it.
                    showProgressDialog()
                    mPresenter.submitOrder("1", id, "1")
                }
            } else {
                val intent = Intent(this, Login1Activity::class.java)
                startActivity(intent)
            }
        }

        // Opens a dropdown under the "bought" count, listing mMemberList as filled by the last
        // setViewData.
        findViewById<TextView>(R.id.tv_saled).setOnClickListener {
            SaledMemberListPopMenu(this, this.mMemberList)
                    .showAsDropDown(it)
        }

        findViewById<ImageButton>(R.id.btn_right).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below API 23 the popup opens without this check; otherwise a missing grant
                // routes through the request, and its callback goes to onGranted or onDenied.
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    //初始化分享操作
                    showSharePop()
                } else {
                    PermissionUtils.permission(*PERMISSIONS_STORAGE)
                            .callback(this).request()
                }
            } else {
                //初始化分享操作
                showSharePop()
            }
        }

        // Dispatches on the status text that setViewData wrote. "直播未开始" (not started) sends
        // non-owners to the waiting screen, and the owner gets no action. Any other text except
        // "直播已结束" (ended) means live: the owner re-enters the pusher with isPushing true, and
        // others open the player. setViewData's isEnabled settings decide whether this panel takes
        // clicks at all.
        findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).setOnClickListener {
            if (mLoginStatus.isLogin()) {
                if (findViewById<TextView>(R.id.tv_play_status).text.toString().equals("直播未开始")) {
                    if (!user.id.equals(mData?.userId)) {
                        toTxCloudPlayerStart()
                    }
                } else if (!findViewById<TextView>(R.id.tv_play_status).text.toString().equals("直播已结束")) {
                    if (user.id.equals(mData?.userId)) {
                        toCameraPusherAc(true)
                    } else {
                        toTxCloudPlayerAc()
                    }
                }
            } else {
                val intent = Intent(this, Login1Activity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Opens the start/end screen in status "2", passing liveTime so that screen can show the
     * scheduled start.
     */
    fun toTxCloudPlayerStart() {
        val intent = Intent(this, TXCloudPlayerStartEndActivity::class.java)
        intent.putExtra("status", "2")
        intent.putExtra("liveTime", mData?.liveTime)
        intent.putExtra("id", id)
        // Falls back to the placeholder name when there is no nickname. With nickname "" the
        // length is 0, so isNull is true; with a null user the else branch also sets it true.
        var isNull = false
        if (mData != null && mData?.user != null && mData?.user?.nickname != null) {
            isNull = mData?.user?.nickname?.length == 0
        } else {
            isNull = true
        }
        if (isNull) {
            intent.putExtra("masterName", "示例主讲")
        } else {
            intent.putExtra("masterName", mData?.user?.nickname)
        }
        intent.putExtra("masterHeader", mData?.user?.headerImg)
        intent.putExtra("title", mData?.title)
        startActivity(intent)
    }

    /**
     * Same screen in status "1", with the same nickname fallback but without liveTime.
     */
    fun toTxCloudPlayerEnd() {
        val intent = Intent(this, TXCloudPlayerStartEndActivity::class.java)
        intent.putExtra("status", "1")
        var isNull = false
        if (mData != null && mData?.user != null && mData?.user?.nickname != null) {
            isNull = mData?.user?.nickname?.length == 0
        } else {
            isNull = true
        }
        if (isNull) {
            intent.putExtra("masterName", "示例主讲")
        } else {
            intent.putExtra("masterName", mData?.user?.nickname)
        }
        intent.putExtra("masterHeader", mData?.user?.headerImg)
        intent.putExtra("title", mData?.title)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * For viewers, masterName and masterHeader are filled from the course title and cover, not
     * from the course user.
     */
    fun toTxCloudPlayerAc() {
        val intent = Intent(this, TXCloudPlayerActivity::class.java)
        intent.putExtra("livePlayUrl", mData?.livePlayUrl)
        intent.putExtra("groupId", mData?.groupId)
        intent.putExtra("masterName", mData?.title)
        intent.putExtra("masterHeader", mData?.cover)
        intent.putExtra("id", mData?.id)
        intent.putExtra("cover", mData?.cover)
        intent.putExtra("title", mData?.title)
        startActivity(intent)
    }

    /**
     * isPushing is sent under the "isPlaying" key. The signup path passes false to begin a
     * broadcast, and the live panel passes true to rejoin one.
     */
    fun toCameraPusherAc(isPushing: Boolean) {
        val intent = Intent(this, CameraPusherActivity::class.java)
        intent.putExtra("livePushUrl", mData?.livePushUrl)
        intent.putExtra("isPlaying", isPushing)
        intent.putExtra("groupId", mData?.groupId)
        intent.putExtra("masterName", mData?.title)
        intent.putExtra("masterHeader", mData?.cover)
        intent.putExtra("id", mData?.id)
        intent.putExtra("cover", mData?.cover)
        intent.putExtra("title", mData?.title)
        startActivity(intent)
    }

    /**
     * Modal confirm: outside taps do not close it. Confirm dismisses the dialog and then starts
     * pushing with isPushing false, and cancel only dismisses.
     */
    fun showStartLiveDialog() {
        val dia = Dialog(this@JPSZKDetailActivity, R.style.dialog)
        dia.setContentView(R.layout.dialog_common)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val btnConfirm = dia.findViewById<TextView>(R.id.txt_ok)
        val btnCancel = dia.findViewById<TextView>(R.id.txt_cancel)
        val txt_content = dia.findViewById<TextView>(R.id.txt_tip)
        txt_content.text = "尚未到开播时间，确定开始直播吗"
        btnConfirm.setOnClickListener {
            dia.dismiss()
            toCameraPusherAc(false)
        }
        btnCancel.setOnClickListener { dia.dismiss() }
    }

    /**
     * Renders the detail and derives the button and panel state. It reads mData?.isBuy and
     * mData?.liveTime, so mData must already hold this same data, which getCourseDetailSuccess
     * ensures.
     */
    fun setViewData(data: CourseDetailData) {
        findViewById<TextView>(R.id.tv_desc).text = data.title
        // The price is parsed as a float: "0" or "0.00" shows the free label, hides the price tag
        // and sets 16sp, while "9.9" shows "¥9.9".
        if (data.price.toFloat() <= 0) {
            findViewById<TextView>(R.id.tv_pricetag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_price).text = "免费"
            findViewById<TextView>(R.id.tv_price).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        } else {
            findViewById<TextView>(R.id.tv_price).text = "¥" + data.price
        }
        findViewById<TextView>(R.id.tv_oldprice).text = "¥" + data.oldPrice
        // Assigning flags replaces every other paint flag on this view with strike-through only.
        findViewById<TextView>(R.id.tv_oldprice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_saled).text = "已购" + data.buyNum + " >"
        findViewById<TextView>(R.id.tv_time).text = "开播时间：" + Utility.formatDate(data.startDate)
        setWebDetail(data.content)
        mImgList.clear()
        // Banners are comma-separated: "a.jpg,b.mp4" gives two pages, an image and then a video.
        // An empty string hides the whole ad frame and keeps the old pager content.
        if (data.banners.length > 0) {
            mImgList.addAll(data.banners.split(","))
            findViewById<FrameLayout>(R.id.layout_ad).visibility = View.VISIBLE
            setAdData(mImgList)
        } else {
            findViewById<FrameLayout>(R.id.layout_ad).visibility = View.GONE
        }

        mMemberList.clear()
        mMemberList.addAll(data.buyUsers!!)

        // Only isLive "1" shows the live panel. liveStatus "0", "1" and "2" map to not started,
        // live and ended, as the labels written below show.
        val isLive = "1".equals(data.isLive)
        if (isLive) {
            findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).visibility = View.VISIBLE
            if ("0".equals(data.liveStatus)) {
                findViewById<TextView>(R.id.tv_play_status).text = "直播未开始"
                findViewById<TextView>(R.id.tv_play_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zhibo, 0, 0, 0)
                findViewById<TextView>(R.id.tv_live_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.iv_live_next).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_live_time).text = "开播时间:" + Utility.formatDate1(data.liveTime)
                // Buyer before start: the label reads "尚未开播", and both the panel and the button
                // are enabled from Utility.compareCurDateSub30(liveTime).
                if ("1".equals(mData?.isBuy)) {
                    findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).isEnabled = Utility.compareCurDateSub30(mData?.liveTime)
                    findViewById<Button>(R.id.btn_signup).isEnabled = Utility.compareCurDateSub30(mData?.liveTime)
                    findViewById<Button>(R.id.btn_signup).text = "尚未开播"
                } else {
                    // Non-buyer owner: the enabled state comes from the same time check, and the
                    // label is set at the end of this method. Other non-buyers get join for a free
                    // course or buy for a paid one.
                    if (user.id.equals(data.userId)) {
                        findViewById<Button>(R.id.btn_signup).isEnabled = Utility.compareCurDateSub30(mData?.liveTime)
                    } else {
                        findViewById<Button>(R.id.btn_signup).isEnabled = true
                        if (data.price.toFloat() <= 0) {
                            findViewById<Button>(R.id.btn_signup).text = "加入我的课程"
                        } else {
                            findViewById<Button>(R.id.btn_signup).text = "立即购买"
                        }
                    }
                    findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).isEnabled = false
                }
            } else if ("1".equals(data.liveStatus)) {
                findViewById<TextView>(R.id.tv_play_status).text = "正在直播"
                findViewById<TextView>(R.id.tv_play_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.living, 0, 0, 0)
                findViewById<TextView>(R.id.tv_live_time).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.iv_live_next).visibility = View.VISIBLE
                findViewById<TextView>(R.id.iv_live_next).text = "进入直播间"
                // Live and bought by a non-owner: the bottom bar is hidden and the panel is
                // clickable to watch. Everyone else gets a disabled panel and a buy or join
                // button.
                if ("1".equals(mData?.isBuy) && !user.id.equals(data.userId)) {
                    findViewById<FrameLayout>(R.id.layout_bottom).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).isEnabled = true
                } else {
                    findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).isEnabled = false
                    findViewById<Button>(R.id.btn_signup).isEnabled = true
                    if (data.price.toFloat() <= 0) {
                        findViewById<Button>(R.id.btn_signup).text = "加入我的课程"
                    } else {
                        findViewById<Button>(R.id.btn_signup).text = "立即购买"
                    }
                }

                // Runs after the branch above, so the owner always ends up with an enabled panel
                // and no bottom bar while live.
                if (user.id.equals(data.userId)) {
                    findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).isEnabled = true
                    findViewById<FrameLayout>(R.id.layout_bottom).visibility = View.GONE
                }
            } else if ("2".equals(data.liveStatus)) {
                // Ended: the bottom bar is hidden, and the panel keeps whatever enabled state it
                // had before.
                findViewById<TextView>(R.id.tv_play_status).text = "直播已结束"
                findViewById<TextView>(R.id.tv_play_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zhibo, 0, 0, 0)
                findViewById<TextView>(R.id.tv_live_time).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.iv_live_next).visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.layout_bottom).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.layout_TXCloudPlayer).visibility = View.GONE
        }

        // Runs last and overrides any label set above. For example, an owner with liveStatus "0"
        // ends up with "开始直播", enabled by compareCurDateSub30. A non-owner buyer gets "尚未开课",
        // which has no click branch.
        if (user.id.equals(data.userId)) {
            findViewById<Button>(R.id.btn_signup).text = "开始直播"
        } else {
            if ("1".equals(mData?.isBuy)) {
                findViewById<Button>(R.id.btn_signup).text = "尚未开课"
            }
        }
    }

    /**
     * Rebuilds the pager pages and dots from scratch so that page i and dot i stay index-aligned;
     * the first dot starts selected. An ".mp4" entry becomes a JzvdStd page whose thumbnail comes
     * from a fixed address, not from the entry. Any other entry becomes an ImageView with id i.
     */
    fun setAdData(imgList: List<String>) {
        findViewById<LinearLayout>(R.id.layout_dot).removeAllViews()
        mImgViewList.clear()
        mDotViewList = arrayOfNulls(imgList.size)
        for (i in 0 until imgList.size) {
            if (imgList[i].endsWith(".mp4")) {
                val view = LayoutInflater.from(this).inflate(R.layout.video, null)
                mJzvdStd = view.findViewById<JzvdStd>(R.id.videoplayer)
                mJzvdStd?.setUp(imgList[i], "")
                mJzvdStd?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.normalLoad(context, "http://www.media-host.example/static/images/banner2.png", R.mipmap.moren, mJzvdStd?.thumbImageView)
                mImgViewList.add(view)

            } else {
                val view = ImageView(this)
                view.scaleType = ImageView.ScaleType.FIT_XY
                view.setId(i)
                GlideUtils.normalLoad(this, imgList[i], R.mipmap.zanwuneirong, view)
                mImgViewList.add(view)
            }
            mImgDot = ImageView(this)
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            // setMargins takes pixels, so the dot spacing does not scale with screen density.
            params.setMargins(10, 10, 10, 10)
            mImgDot!!.setLayoutParams(params)
            mImgDot!!.setPadding(0, 0, 0, 0)//dot内间距
            mDotViewList!![i] = mImgDot
            if (i == 0)
            //默认选中第一张图需要特殊处理
                mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot_selected)
            else
                mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot)
            findViewById<LinearLayout>(R.id.layout_dot).addView(mDotViewList!![i])
        }
        // A new adapter each call, so the pager shows only the current banner list.
        findViewById<ViewPager>(R.id.vp).run {
            adapter = ViewPageAdapter(mImgViewList)
        }
        // Replaces any listener set by an earlier call, so only one ever runs.
        findViewById<ViewPager>(R.id.vp).setOnPageChangeListener(mGuidePageChangeListener)
    }

    /**
     * Keeps the dots in step with the pager.
     */
    val mGuidePageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(arg0: Int) {
        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        }

        override fun onPageSelected(index: Int) {
            // Stops any playing banner video as soon as the user swipes to another page.
            Jzvd.releaseAllVideos()
            // 设置底部小点选中状态
            mDotViewList?.let {
                for (i in 0 until it.size) {
                    if (index == i) {
                        mDotViewList!![index]!!.setBackgroundResource(R.mipmap.dot_selected)
                    } else {
                        mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot)
                    }
                }
            }
        }
    }

    /**
     * Parses the HTML description with Jsoup and forces every img and video to full width with
     * auto height, overwriting any style attribute they already had. The whole document is then
     * serialized and loaded. With a null base URL, only absolute src paths can load.
     */
    fun setWebDetail(details: String) {
        val document = Jsoup.parse(details)
        val imgEles = document.getElementsByTag("img")
        if (imgEles.size != 0) {
            for (ele in imgEles) {
                ele.attr("width", "100%")
                ele.attr("height", "auto")
                ele.attr("style", "width:100%;height:auto")
            }
        }
        val videoEles = document.getElementsByTag("video")
        if (videoEles.size != 0) {
            for (ele in videoEles) {
                ele.attr("width", "100%")
                ele.attr("height", "auto")
                ele.attr("style", "width:100%;height:auto")
            }
        }
        val text = document.toString()
        findViewById<WebView>(R.id.webview_detail).loadDataWithBaseURL(null, text, "text/html", "utf-8", null)
    }

    /**
     * Inflates a fresh popup on every call and pins it to the bottom of the screen. Focusable plus
     * outside-touchable with a non-null background lets an outside tap close it. The window is
     * dimmed to 0.5 while it is open, and each option dismisses first so the dismiss listener
     * restores full opacity.
     */
    fun showSharePop() {
        var layoutInflater = LayoutInflater.from(this)
        mPopupView = layoutInflater.inflate(R.layout.pop_share, null)
        var tv_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
        var txt_wx = mPopupView?.findViewById<TextView>(R.id.txt_wx)
        var txt_wxq = mPopupView?.findViewById<TextView>(R.id.txt_wxq)
        var txt_qq = mPopupView?.findViewById<TextView>(R.id.txt_qq)
        var txt_copy = mPopupView?.findViewById<TextView>(R.id.txt_copy)
        sharePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sharePop?.isTouchable = true
        sharePop?.isOutsideTouchable = true
        sharePop?.isFocusable = true
        sharePop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        sharePop?.isClippingEnabled = false
        sharePop?.animationStyle = R.style.BottomAnimation
        sharePop?.showAtLocation(findViewById<View>(R.id.layout_detail_jpszk), Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        updatePopupView()
        // The only place full opacity returns after backgroundAlpha(0.5f).
        sharePop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                sharePop?.dismiss()
                backgroundAlpha(1f)
            }
        })
        txt_wx?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN)
            }
        })
        txt_wxq?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        })
        txt_qq?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.QQ)
            }
        })
        // Copies a page link built from the course id to the clipboard as a raw URI.
        txt_copy?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sharePop?.dismiss()
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newRawUri("Label", Uri.parse("http://203.0.113.10//page/sz.html?id=$id"))
                cmb.primaryClip = clip
                ToastUtils.showShort("已复制到粘贴板")
            }
        })
        tv_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //cancel
                sharePop?.dismiss()
            }
        })
    }

    /**
     * bgAlpha:1 不透明，0 透明
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole activity window, which is how the popup's dimmed backdrop
        // is made.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0~1.0
        window.attributes = lp
    }

    /**
     * Posted so it runs after the popup view is attached. Rotations 0 and 180 count as portrait
     * and get a bottom margin equal to the navigation-bar height; landscape leaves the margin as
     * it was. The cast needs rlContent's parent to be a FrameLayout.
     */
    private fun updatePopupView() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        mPopupView?.let {
            val rlContent = it.findViewById<LinearLayout>(R.id.rlContent)
            it.post {
                var isPortrait = false
                when (windowManager.defaultDisplay.rotation) {
                    Surface.ROTATION_90, Surface.ROTATION_270 -> isPortrait = false
                    Surface.ROTATION_0, Surface.ROTATION_180 -> isPortrait = true
                }
                val params = rlContent.layoutParams as FrameLayout.LayoutParams
                // 竖屏时为底部导航栏留出边距
                if (isPortrait) {
                    params.setMargins(0, 0, 0, navigationBarHeight)
                }
                rlContent.layoutParams = params
            }
        }
    }

    fun shareUrl(share_media: SHARE_MEDIA) {
        var shareType = "1"
        // The link carries shareType "1", the course id and the sharing user's id. The app name is
        // the title, the cover URL is the thumbnail and the course title is the description.
        val web = UMWeb("http://wap.share-host.example/?type=$shareType&id=$id&fromUserId=${user.id}")
        web.setTitle(resources.getString(R.string.app_name))//标题

        val image = UMImage(this, mData?.cover)
        web.setThumb(image)  //缩略图
        web.setDescription(mData?.title)//描述

        ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share()
    }

    /**
     * Only reports the outcome as a toast; onStart does nothing.
     */
    private val shareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.showShort("分享已取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the Umeng SDK can deliver results from the share client to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * mData must be assigned before setViewData, because setViewData reads mData?.isBuy and
     * mData?.liveTime.
     */
    override fun getCourseDetailSuccess(data: CourseDetailData) {
        mData = data
        setViewData(data)
    }

    /**
     * Fetches the detail again, so the free course redraws in its joined state with the buyer
     * labels.
     */
    override fun submitOrderSuccess(data: OrderSuccessData) {
        dismissProgressDialog()
        ToastUtils.showLong("您已成功加入课程")
        mPresenter.getCourseDetail(id)
    }

    /**
     * Shared failure path for the presenter's calls. It also closes the progress dialog opened for
     * submitOrder.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }

    /**
     * Pauses the WebView and releases all Jzvd players, so a banner video does not keep playing in
     * the background.
     */
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && findViewById<WebView>(R.id.webview_detail) != null) {
            findViewById<WebView>(R.id.webview_detail).onPause()
        }
        Jzvd.releaseAllVideos()
        Jzvd.goOnPlayOnPause()
    }

    /**
     * Fetches the detail on every resume, so returning from login or the order screen redraws the
     * button and panel with fresh data.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && findViewById<WebView>(R.id.webview_detail) != null) {
            findViewById<WebView>(R.id.webview_detail).onResume()
        }
        Jzvd.goOnPlayOnResume()
        mPresenter.getCourseDetail(id)
    }

    /**
     * Every back key goes to onBackPressed and is consumed here, so the WebView back check below
     * never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webview_detail).canGoBack()) {
            findViewById<WebView>(R.id.webview_detail).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true, the player handled the press, for example by leaving
        // full screen, and the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Storage permissions were granted through the request started by the share button, so the
     * popup opens now.
     */
    override fun onGranted() {
        //初始化分享操作
        showSharePop()
    }

    /**
     * Without the grant the popup never opens; the user only sees this toast.
     */
    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限")
    }

    /**
     * Tears down the WebView, releases every Jzvd player and frees the Umeng share instance tied
     * to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<WebView>(R.id.webview_detail) != null) {
            findViewById<WebView>(R.id.webview_detail).clearView()
            findViewById<WebView>(R.id.webview_detail).visibility = View.GONE
            findViewById<WebView>(R.id.webview_detail).clearCache(true)
            findViewById<WebView>(R.id.webview_detail).destroy()
        }
        Jzvd.releaseAllVideos()
        UMShareAPI.get(this).release()
    }
}
