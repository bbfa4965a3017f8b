/*
 * Shows the detail screen for one item named by the "id" extra. On every resume it asks the
 * presenter for that item, and getYtfjDetailSuccess stores the result in mData and passes it
 * through setViewData to the labels, the HTML web view and the banner pager. The banner pager
 * mixes images with a tracked Jzvd video player, and its page listener pauses or resumes that
 * video while keeping the dot row in step. The share button opens a bottom popup, asking for
 * storage permissions first on API 23 and above, and the popup either hands a web link to the
 * Umeng share API or copies it to the clipboard. Lifecycle overrides pass pause, resume and
 * destroy on to the web view and the video player, and pass activity results on to the share API.
 */
package com.cyrorel.tea.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Display
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.Login1Activity
import com.cyrorel.tea.R
import com.cyrorel.tea.adapter.ViewPageAdapter
import com.cyrorel.tea.bean.BuyUser
import com.cyrorel.tea.bean.YtfjData
import com.cyrorel.tea.bean.YtfjDetailData
import com.cyrorel.tea.mvp.YTFJContract
import com.cyrorel.tea.mvp.YTFJPresenter
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.mLoginStatus
import com.cyrorel.tea.view.SaledMemberListPopMenu

import java.util.ArrayList

import kotlinx.android.synthetic.main.home_activity_ytfj_detail.*

import org.jsoup.Jsoup

/**
 * Implements the presenter's view callbacks and the PermissionUtils callback, so both report back
 * into this activity.
 */
class YTFJDetailActivity : BaseInjectActivity<YTFJPresenter>(), YTFJContract.View, PermissionUtils.SimpleCallback {
    /**
     * Last detail delivered by the presenter, and null until the first success. The sign-up and
     * share paths read it with ?. and so pass null extras until it arrives.
     */
    var mData: YtfjDetailData? = null
    var sharePop: PopupWindow? = null
    /**
     * Read once from the launching intent on first access and shown in the title bar by onCreate.
     */
    val title by lazy {
        intent.getStringExtra("title")
    }
    /**
     * Item id from the intent, used for every detail request and placed in the shared and copied
     * links.
     */
    val id by lazy {
        intent.getStringExtra("id")
    }
    /**
     * Banner paths split from data.banners. Their indices line up with the pager pages and the dot
     * views, and a path ending in .mp4 marks a video page.
     */
    var mImgList: ArrayList<String> = ArrayList()
    var mImgViewList: ArrayList<View> = ArrayList()
    /**
     * One dot per banner, rebuilt by setAdData. The page listener highlights the entry at the
     * selected index.
     */
    var mDotViewList: Array<ImageView?>? = null
    var mImgDot: ImageView? = null
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )
    /**
     * Content of the current share popup, replaced every time showSharePop runs and read
     * afterwards by updatePopupView.
     */
    var mPopupView: View? = null
    /**
     * Buyers listed by the sold-count popup. setViewData refills it in place, so the list handed
     * to the popup reflects the latest detail.
     */
    var mMemberList: ArrayList<BuyUser> = ArrayList()

    /**
     * Only defers to the contract's default, and the list result is not shown on this screen.
     */
    override fun getYtfjsSuccess(data: YtfjData) {
        super.getYtfjsSuccess(data)
    }

    /**
     * Lets the activity component inject this activity, which supplies mPresenter.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    /**
     * Attaches this view so the presenter's success and error callbacks reach this activity.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_ytfj_detail
    }

    /**
     * Sets the Jzvd fullscreen and normal orientations as static values before any player is
     * inflated, so full screen is landscape and leaving it returns to portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = title
        btn_back.visibility = View.VISIBLE
        btn_right.visibility = View.VISIBLE
        btn_right.setImageResource(R.mipmap.fenxiang)
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initListener()
    }

    fun initListener() {
        btn_signup.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Logged-in users go to order confirmation with order type "2" and the current
                // detail fields, and everyone else goes to the login screen. If the detail has not
                // arrived yet, these extras are null.
                if (mLoginStatus.isLogin()) {
                    val intent = Intent(this@YTFJDetailActivity, ConfirmOrderActivity::class.java)
                    intent.putExtra("ordertype", "2")
                    intent.putExtra("id", mData?.id)
                    intent.putExtra("img", mData?.cover)
                    intent.putExtra("title", mData?.title)
                    intent.putExtra("price", mData?.price)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@YTFJDetailActivity, Login1Activity::class.java)
                    startActivity(intent)
                }
            }
        })

        tv_saled.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Each tap builds a new popup anchored under the sold-count text, listing
                // mMemberList as it was last filled.
                SaledMemberListPopMenu(this@YTFJDetailActivity, mMemberList).showAsDropDown(v)
            }
        })
        btn_right.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Storage permissions are requested at runtime only from API 23 on, and below that
                // the popup opens directly. A request answers through onGranted or onDenied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                        showSharePop()
                    } else {
                        PermissionUtils.permission(*PERMISSIONS_STORAGE).callback(this@YTFJDetailActivity).request()
                    }
                } else {
                    showSharePop()
                }
            }
        })
    }

    /**
     * Playback position saved when leaving a video page. A value above 0 makes a return to the
     * video page press the player's start button again.
     */
    var v_pos: Long = 0
    val mGuidePageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // For banners [a.jpg, b.mp4], selecting page 1 resumes the player and presses start if
        // v_pos is above 0. Selecting page 0 pauses playback and stores the current player
        // position in v_pos, which falls back to 0 when there is no player or the media interface
        // throws IllegalStateException.
        override fun onPageSelected(position: Int) {
            val path = mImgList[position]
            if (path.endsWith(".mp4")) {
                Jzvd.goOnPlayOnResume()
                if (v_pos > 0) {
                    mJzvdStd?.startButton?.performClick()

                }
            } else {
                for (i in mImgList.indices) {
                    Jzvd.goOnPlayOnPause()
                    v_pos = try {
                        Jzvd.CURRENT_JZVD?.mediaInterface?.currentPosition ?: 0
                    } catch (e: IllegalStateException) {
                        0
                    }

                }
            }
            // Marks only the dot at the selected index as selected. The dot array has the same
            // length as mImgList because setAdData sizes it from the same list.
            if (mDotViewList != null)
                for (i in mDotViewList!!.indices) {
                    if (position == i) {
                        mDotViewList!![position]!!.setBackgroundResource(R.mipmap.dot_selected)
                    } else {
                        mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot)
                    }
                }
        }
    }

    /**
     * Player from the last .mp4 banner inflated by setAdData, and the one the page listener
     * starts.
     */
    var mJzvdStd: JzvdStd? = null

    /**
     * Rebuilds all pages and dots from scratch, clearing the old ones first, because setViewData
     * calls it on every resume. Each path becomes either a video page with a Jzvd player or an
     * ImageView loaded through Glide, and each path gets one dot, with the first dot selected.
     */
    fun setAdData(imgList: List<String>) {
        layout_dot.removeAllViews()
        mImgViewList.clear()
        mDotViewList = arrayOfNulls<ImageView>(imgList.size)
        for (i in imgList.indices) {
            if (imgList[i].endsWith(".mp4")) {
                val videoPage = LayoutInflater.from(this).inflate(R.layout.video, null)
                mJzvdStd = videoPage.findViewById<JzvdStd>(R.id.videoplayer)
                mJzvdStd?.setUp(imgList[i], "")
                mJzvdStd?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                // The video thumbnail is loaded from a fixed image rather than from the banner
                // path, with moren as the placeholder.
                GlideUtils.normalLoad(context, "http://www.shop.example/static/images/banner2.png", R.mipmap.moren, mJzvdStd?.thumbImageView)
                mImgViewList.add(videoPage)
            } else {
                val view: ImageView = ImageView(this)
                view.scaleType = ImageView.ScaleType.FIT_XY
                view.id = i
                GlideUtils.normalLoad(this, imgList[i], R.mipmap.zanwuneirong, view)
                mImgViewList.add(view)
            }
            mImgDot = ImageView(this)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are raw pixels, 10 on every side of each dot.
            params.setMargins(10, 10, 10, 10)
            mImgDot?.layoutParams = params
            mImgDot?.setPadding(0, 0, 0, 0)
            mDotViewList!![i] = mImgDot
            if (i == 0) {
                mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot_selected)
            } else {
                mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot)
            }
            layout_dot.addView(mDotViewList!![i])
        }
        // A new adapter wraps the fresh view list, so page n shows mImgList[n], which is what the
        // listener reads.
        vp.adapter = ViewPageAdapter(mImgViewList)
        vp.setOnPageChangeListener(mGuidePageChangeListener)
    }

    /**
     * Forces every img and video element in the HTML to full width and automatic height, through
     * both attributes and an inline style, so the content fits the web view's width.
     */
    fun setWebDetail(details: String) {
        //对img标签进行属性设置
        val doc = Jsoup.parse(details)
        val elementsImg = doc.getElementsByTag("img")
        if (elementsImg.size != 0) {
            for (element in elementsImg) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        //对video标签进行属性设置
        val elementsVideo = doc.getElementsByTag("video")
        if (elementsVideo.size != 0) {
            for (element in elementsVideo) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        val html = doc.toString()
        // Loads the rewritten markup as UTF-8 HTML text, with no base URL and no history URL.
        webview_detail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * Fills the labels, with the price prefixed by ¥ and the sold label reading 已购N >. The bottom
     * sign-up bar is shown only when Utility.compareCurDate accepts the start date; otherwise it
     * is INVISIBLE and still keeps its space.
     */
    fun setViewData(data: YtfjDetailData) {
        tv_desc.text = data.title
        tv_price.text = "¥" + data.price
        tv_oldprice.text = "原价¥" + data.oldPrice
        tv_saled.text = "已购" + data.buyNum + " >"
        tv_time.text =
            Utility.formatDate(data.startDate) + "•由" + data.startSite + "出发"
        if (Utility.compareCurDate(data.startDate)) layout_bottom.visibility =
            View.VISIBLE else layout_bottom.visibility = View.INVISIBLE

        setWebDetail(data.content)
        mImgList.clear()
        // banners is a comma-separated path list; for example, "a.jpg,b.mp4" gives two pages. An
        // empty string hides the banner area and leaves the pager as it was.
        if (data.banners.isNotEmpty()) {
            mImgList.addAll(data.banners.split(","))
            layout_ad.visibility = View.VISIBLE
            setAdData(mImgList)
        } else {
            layout_ad.visibility = View.GONE
        }

        mMemberList.clear()
        mMemberList.addAll(data.buyUsers)
    }

    /**
     * Inflates a new popup on every call and shows it at the bottom of the root layout, with the
     * window dimmed to half alpha. The dismiss listener restores full alpha, so each button only
     * has to dismiss.
     */
    fun showSharePop() {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_share, null)
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
        val tv_wechat = mPopupView?.findViewById<TextView>(R.id.tv_wechat)
        val tv_circle = mPopupView?.findViewById<TextView>(R.id.tv_circle)
        val tv_qq = mPopupView?.findViewById<TextView>(R.id.tv_qq)
        val tv_copy = mPopupView?.findViewById<TextView>(R.id.tv_copy)
        sharePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sharePop?.isTouchable = true
        sharePop?.isOutsideTouchable = true
        sharePop?.isFocusable = true
        // A transparent background together with outside touch lets taps outside the popup close
        // it.
        sharePop?.setBackgroundDrawable(ColorDrawable(0))
        sharePop?.isClippingEnabled = false
        sharePop?.animationStyle = R.style.BottomAnimation
        sharePop?.showAtLocation(layout_detail_ytfj, Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        // Called after showing the popup; it posts its margin change onto the popup view.
        updatePopupView()
        sharePop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                sharePop?.dismiss()
                backgroundAlpha(1f)
            }
        })


        tv_wechat?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Each share button dismisses first, which also restores the window alpha, and
                // then shares the same link to its own platform.
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN)
            }
        })

        tv_circle?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        })
        tv_qq?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.QQ)
            }
        })
        tv_copy?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
                val clip: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将链接放到系统剪贴板里。
                val uriClipData: ClipData = ClipData.newRawUri("Label", Uri.parse("http://203.0.113.10//page/ytfj.html?id=${id}"))
                clip.setPrimaryClip(uriClipData);
                ToastUtils.showShort("已复制到粘贴板")


            }
        })
        txt_cancel?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
            }
        })
    }

    /**
     * Changes the alpha of the whole activity window, and the attributes must be assigned back for
     * the change to take effect. A value of 0.5 dims the screen behind the popup and 1 restores
     * it.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    /**
     * 竖屏时为弹窗内容在底部留出导航栏的高度，避免被遮挡
     */
    private fun updatePopupView() {
        // The navigation bar height is read now but applied inside post, after the popup content
        // is laid out. In portrait (rotation 0 or 180) the content gets a bottom margin of that
        // height; in landscape its params are set back unchanged. The cast expects rlContent to
        // sit in a FrameLayout.
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        mPopupView?.let {
            val rlContent = mPopupView?.findViewById<LinearLayout>(R.id.rlContent)

            mPopupView?.post(object : Runnable {
                override fun run() {
                    val display: Display = getWindowManager().getDefaultDisplay()
                    val rotation: Int = display.getRotation()
                    val portrait = !(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                    val params: FrameLayout.LayoutParams =
                        rlContent?.layoutParams as FrameLayout.LayoutParams
                    if (portrait) {
                        params.setMargins(0, 0, 0, navigationBarHeight)
                    }
                    rlContent?.layoutParams = params
                }
            })
        }
    }

    /**
     * 分享到微信，微信圈
     */
    fun shareUrl(share_media: SHARE_MEDIA) {
        // Builds a web share with the app name as title, the cover as thumbnail and the item title
        // as description, and these are null until the detail arrives. Results come back through
        // shareListener.
        val web = UMWeb("http://203.0.113.10//page/ytfj.html?id=${id}")
        web.setTitle(this.resources.getString(R.string.app_name))//标题
        web.setThumb(UMImage(this, mData?.cover))  //缩略图
        web.setDescription(mData?.title)//描述
        ShareAction(this)
            .withMedia(web)
            .setPlatform(share_media)
            .setCallback(shareListener).share()
    }


    /**
     * 友盟分享回调
     */
    private val shareListener = object : UMShareListener {
        // onStart does nothing. The other three callbacks only show a short toast for success,
        // failure or cancel.
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(share_media: SHARE_MEDIA) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showShort("分享已取消")
        }

    }

    /**
     * Forwards every activity result to the share API, which needs it to finish shares that pass
     * through another app and to report back to shareListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Stores the detail before setViewData runs, so the sign-up and share paths read the same data
     * that is shown.
     */
    override fun getYtfjDetailSuccess(data: YtfjDetailData) {
        mData = data
        setViewData(data)
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // Shows the presenter's message in a short toast, and the code is not consulted.
        ToastUtils.showShort(msg)
    }

    /**
     * Pauses the web view, releases all Jzvd players and pauses Jzvd playback state. The version
     * check passes on every API above 14.
     */
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && webview_detail != null) {
            webview_detail.onPause()
        }
        Jzvd.releaseAllVideos()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && webview_detail != null) {
            webview_detail.onResume()
        }
        Jzvd.goOnPlayOnResume()
        // Requests the detail on every resume, not only on creation, so returning to the screen
        // reloads it and setViewData rebuilds the banner pages.
        mPresenter.getYtfjDetail(id)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the web view's own history, and the activity handles back only
        // when that history is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview_detail.canGoBack()) {
            webview_detail.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Answers the share button's permission request: granting opens the popup, and denying shows a
     * long toast.
     */
    override fun onGranted() {
        showSharePop()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限")
    }

    override fun onDestroy() {
        // After the base class finishes, the web view is cleared, hidden, has its cache emptied
        // and is destroyed, and then any video player still held is released.
        super.onDestroy()
        if (webview_detail != null) {
            webview_detail.clearView()
            webview_detail.setVisibility(View.GONE)
            webview_detail.clearCache(true)
            webview_detail.destroy()
        }
        Jzvd.releaseAllVideos()
    }
}
