/*
 * Shows one shop course in detail. onResume asks the presenter for the course by the id extra.
 * getShopCourseDetailSuccess stores the result in mData and mMemberList, then setViewData fills
 * the text views, the HTML body, the teacher drawer and the image/video pager. The bottom button
 * follows the membership and booking flags: non-members go to ContactShopActivity, and members who
 * have not booked get a bottom popup that calls postSubscribe, whose success opens
 * SubscribeSuccessActivity. Sharing and the map screen need runtime permissions on API 23 and
 * later, and the lifecycle callbacks pause, resume and release the WebView, the Jzvd players and
 * the share API.
 */
package com.cyrorel.tea.ui.vipclass

import android.Manifest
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
import android.support.v4.widget.DrawerLayout
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.Login1Activity
import com.cyrorel.tea.MapActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.adapter.ViewPageAdapter
import com.cyrorel.tea.bean.BuyUser
import com.cyrorel.tea.bean.CourseDetail1
import com.cyrorel.tea.mvp.VipclassContract
import com.cyrorel.tea.mvp.VipclassPresenter
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.mLoginStatus
import com.cyrorel.tea.view.SaledMemberListPopMenu

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.vipclass_activity_detail.*

import org.jsoup.Jsoup
import org.jsoup.select.Elements

/**
 * Serves as the presenter's view and as its own permission callback and drawer listener; the four
 * drawer callbacks only satisfy the interface and do nothing.
 */
class VipClassDetailActivity : BaseInjectActivity<VipclassPresenter>(), VipclassContract.View, PermissionUtils.SimpleCallback, DrawerLayout.DrawerListener {
    override fun onDrawerSlide(p0: View, p1: Float) {
    }

    override fun onDrawerOpened(p0: View) {
    }

    override fun onDrawerClosed(p0: View) {
    }

    override fun onDrawerStateChanged(p0: Int) {
    }

    /**
     * Checked with isGranted before the share popup, so a request is only made when one of these
     * is missing.
     */
    private val PERMISSIONS_STORAGE = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Checked as one set before opening the map: every entry must be granted, camera included, or
     * toMapAc does not run on API 23 and later.
     */
    private val PERMISSIONS_LOCATION = arrayOf<String>(
            Manifest.permission.ACCESS_NETWORK_STATE
            , Manifest.permission.INTERNET
            , Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.CAMERA
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onGranted() {
    }

    /**
     * Both permission requests use this activity as callback, so a denial on either the share path
     * or the map path shows the same toast.
     */
    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限")

    }

    /**
     * mPresenter is filled here through the activity component; initPresenter calls attachView on
     * that field, so it depends on this injection.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Both values are read lazily from the launching intent. id is the key sent to
     * getShopCourseDetail and appended to the share and copy links; a missing extra yields null.
     */
    val title by lazy { intent.getStringExtra("title") }
    val id by lazy { intent.getStringExtra("id") }
    override fun getLayout(): Int = R.layout.vipclass_activity_detail
    /**
     * Holds the comma-split entries of data.imgs in pager order. The page listener looks entries
     * up by page position, so this list must stay index-aligned with mImgViewList and
     * mDotViewList.
     */
    var mImgList: ArrayList<String> = arrayListOf()
    /**
     * Points at the player of the last .mp4 entry inflated by setAdData; with several videos, only
     * the last one is kept here.
     */
    var mJzvdStd: JzvdStd? = null
    /**
     * Only static UI is set up here, and course data arrives later through the request in
     * onResume. The Jzvd orientation fields are global and make fullscreen playback switch to
     * landscape and then back to portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = this.title
        btn_back.visibility = View.VISIBLE
        btn_right.visibility = View.VISIBLE
        btn_right.setImageResource(R.mipmap.fenxiang)
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        tv_teacher_detail.movementMethod = ScrollingMovementMethod.getInstance()
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        initListener()
    }

    /**
     * Handlers are attached once and read mData and mMemberList at click time, so they always act
     * on the most recently loaded course.
     */
    fun initListener() {
        drawer.addDrawerListener(this)
        btn_make_class.setOnClickListener {
            if (mLoginStatus.isLogin()) {
                val btn = it as Button
                // Branches on the label that setViewData wrote. The non-member label opens the
                // shop contact screen and the not-booked label opens the booking popup; any other
                // label does nothing.
                when (btn.text) {
                    "开通会员" -> {
                        toOpenVipAc()
                    }
                    "我要约课" -> {
                        showMakeClassPop()
                    }
                }
            } else {
                // Logged-out users go to login instead; when they come back, onResume reloads the
                // course so the button reflects their account.
                var intent = Intent(activity, Login1Activity::class.java)
                startActivity(intent)
            }
        }
        tv_open_vip.setOnClickListener {
            if (mLoginStatus.isLogin()) {
                toOpenVipAc()

            } else {
                var intent = Intent(activity, Login1Activity::class.java)
                startActivity(intent)
            }
        }
        tv_saled.setOnClickListener {
            // The popup gets the same list instance that getShopCourseDetailSuccess clears and
            // refills, so it shows whatever the last load returned.
            var saledPopMenu = SaledMemberListPopMenu(this@VipClassDetailActivity, mMemberList)
            saledPopMenu.showAsDropDown(it)
        }
        btn_right.setOnClickListener {
            // Below API 23 the popup opens directly. Above it, a missing permission only triggers
            // the request, and the user taps again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    showSharePop()
                } else {
                    PermissionUtils.permission(*PERMISSIONS_STORAGE).callback(this@VipClassDetailActivity).request()
                }
            } else {
                showSharePop()
            }
        }
        layout_teacher.setOnClickListener {
            // Opens the end-side drawer that holds the teacher's blurred background, avatar, name
            // and scrollable introduction.
            drawer.openDrawer(Gravity.END)
        }
        layout_addr.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                    toMapAc()
                } else {
                    PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this@VipClassDetailActivity).request()
                }
            } else {
                toMapAc()
            }
        }
    }

    /**
     * Runs after every successful load, so each step overwrites the previous values rather than
     * adding to them.
     */
    fun setViewData(data: CourseDetail1) {
        tv_desc.text = data.name
        tv_starttime.text = "上课时间：${data.classDate} ${data.startTime}-${data.endTime}"
        tv_saled.text = "已报名${data.joinNum}    >"
        tv_addr.text = data.shop?.address
        // isVip and isSubscribe count as true only when equal to the string "1"; null or any other
        // value means no. A member who has already booked gets the booking area set to INVISIBLE,
        // so it still keeps its space.
        if ("1" == data.isVip) {
            //是会员
            layout_openvip.visibility = View.GONE
            if ("1" == data.isSubscribe) {
                //已约课
                layout_makeclass.visibility = View.INVISIBLE

            } else {
                //未约课
                btn_make_class.text = "我要约课"
            }
        } else {
            //不是会员
            layout_openvip.visibility = View.VISIBLE
            // Non-members always get the open-membership label, whatever isSubscribe says.
            btn_make_class.text = "开通会员"
        }
        GlideUtils.circleLoad(this@VipClassDetailActivity, data.teacher?.headerImg,
                R.mipmap.default_person, iv_tea_header)
        tv_tea_name.text = data.teacher?.name
        // With a null teacher, the null-safe calls put the literal text null into the template.
        // For example, a null category with teachAge 5 reads "null | 5" followed by the years
        // suffix.
        tv_tea_tip.text = "${data.teacher?.category} | ${data.teacher?.teachAge}年教龄"
        // toString on a nullable job gives the text null when either teacher or job is missing.
        tv_tea_brief.text = data.teacher?.job.toString()

        setWebDetail(data.content)
        mImgList.clear()
        // The pages follow the split order, so "a.jpg,b.mp4" gives an image page followed by a
        // video page.
        mImgList.addAll(data.imgs.split(","))
        setAdData(mImgList)
        tv_teacher_name.text = data.teacher?.name
        tv_teacher_detail.text = data.teacher?.introduce
        // Blurs the teacher's head image with radius 25 and sampling 3 to make the drawer
        // background, and falls back to a default image on error.
        Glide.with(this).load(data.teacher?.headerImg).apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3))).dontAnimate().error(R.mipmap.moren).into(iv_teacher_header_bg)
        GlideUtils.circleLoad(this@VipClassDetailActivity, data.teacher?.headerImg,
                R.mipmap.default_person1, iv_teacher_header)

    }

    /**
     * mImgViewList holds one page view per entry for ViewPageAdapter; mDotViewList holds the
     * matching indicator dot per entry.
     */
    var mImgViewList: ArrayList<View> = arrayListOf()
    var mDotViewList: Array<ImageView?>? = null
    var mImgDot: ImageView? = null
    /**
     * Playback position taken from the current player when the pager leaves for an image page. A
     * value above zero makes the next visit to a video page press start.
     */
    var v_pos: Long = 0

    /**
     * 设置广告数据
     */
    fun setAdData(imgList: List<String>) {
        // Old pages and dots are cleared first because this method runs on every reload; without
        // it, the pager and the dot row would grow on each resume.
        layout_dot.removeAllViews()
        mImgViewList.clear()
        mDotViewList = arrayOfNulls(imgList.size)
        for (i in imgList.indices) {
            // Entries are told apart only by the .mp4 suffix, and everything else is loaded as a
            // picture.
            if (imgList[i].endsWith(".mp4")) {

                var iv = LayoutInflater.from(this).inflate(R.layout.video, null)

                mJzvdStd = iv.findViewById<JzvdStd>(R.id.videoplayer)
                // The video thumbnail is the course cover from mData, not the entry; mData is set
                // before setViewData runs, so the cover is already available here.
                mJzvdStd?.setUp(imgList[i], "")
                mJzvdStd?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.normalLoad(context, mData?.cover, R.mipmap.moren, mJzvdStd?.thumbImageView)
                mImgViewList.add(iv)
            } else {
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                // The image view's id is its entry index.
                imageView.id = i
                GlideUtils.normalLoad(this@VipClassDetailActivity, imgList[i], R.mipmap.zanwuneirong, imageView)
                mImgViewList.add(imageView)
            }

            // One dot per entry, in page order. The first dot starts selected because the pager
            // opens at page 0.
            mImgDot = ImageView(this@VipClassDetailActivity)
            val lastParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            lastParams.setMargins(10, 10, 10, 10)
            mImgDot?.layoutParams = lastParams
            mImgDot?.setPadding(0, 0, 0, 0)

            mDotViewList!![i] = mImgDot
            if (i == 0) {
                mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot_selected)
            } else {
                mDotViewList!![i]!!.setBackgroundResource(R.mipmap.dot)
            }
            layout_dot.addView(mDotViewList!![i])
        }
        // A new adapter replaces the old one on each call, and the page listener is attached
        // again.
        vp.adapter = ViewPageAdapter(mImgViewList)
        vp.setOnPageChangeListener(mGuidePageChangeListener)
    }

    fun toMapAc() {
        var intent = Intent(this@VipClassDetailActivity, MapActivity::class.java)
        // When mData or its shop is missing, the coordinate and address extras are null.
        intent.putExtra("target_lat", mData?.shop?.lat?.toDouble())
        intent.putExtra("target_lon", mData?.shop?.lon?.toDouble())
        intent.putExtra("addr", mData?.shop?.address)
        startActivity(intent)
    }


    fun toOpenVipAc() {
        var intent = Intent(activity, ContactShopActivity::class.java)
        // The shop object itself is passed under the key shopData.
        intent.putExtra("shopData", mData?.shop)
        startActivity(intent)

    }

    var makeclassPop: PopupWindow? = null
    var sharePop: PopupWindow? = null
    var mPopupView: View? = null
    /**
     * Forces every img and video in the course HTML to full width with automatic height by setting
     * the width, height and style attributes, then loads the rewritten document into the WebView.
     * Setting style replaces any inline style the element already had.
     */
    fun setWebDetail(details: String) {
        val doc = Jsoup.parse(details)
        val imgEs: Elements = doc.getElementsByTag("img");
        if (imgEs.size != 0) {
            for (element in imgEs) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        val videoEs: Elements = doc.getElementsByTag("video");
        if (videoEs.size != 0) {
            for (element in videoEs) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }

        // With a null base URL, relative links in the content are not resolved against any site.
        webview_detail.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);


    }

    /**
     * Builds the booking confirmation popup anew on each call and anchors it to the bottom of the
     * root layout. The window dims to half opacity until the dismiss listener restores it. The
     * popup view is kept in mPopupView so updatePopupView can adjust it.
     */
    fun showMakeClassPop() {
        var mInflater = LayoutInflater.from(this@VipClassDetailActivity);
        mPopupView = mInflater.inflate(R.layout.pop_makeclass, null);
        val img = mPopupView?.findViewById<ImageView>(R.id.img_make_class)
        val tv_name = mPopupView?.findViewById<TextView>(R.id.tv_name)
        val tv_time = mPopupView?.findViewById<TextView>(R.id.tv_time)
        val tv_site = mPopupView?.findViewById<TextView>(R.id.tv_site)
        val txt_make_class = mPopupView?.findViewById<TextView>(R.id.txt_makeclass)
        makeclassPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT);
        makeclassPop?.isTouchable = true;
        makeclassPop?.isOutsideTouchable = true;
        makeclassPop?.isFocusable = true;
        makeclassPop?.setBackgroundDrawable(ColorDrawable(0x00000000));
        makeclassPop?.setClippingEnabled(false)
        makeclassPop?.setAnimationStyle(R.style.BottomAnimation)
        makeclassPop?.showAtLocation(layout_detail_vipclass, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f)
        updatePopupView()
        GlideUtils.normalLoad(this@VipClassDetailActivity, mData?.cover, R.mipmap.moren, img)
        tv_name?.text = mData?.name
        tv_time?.text = "上课时间:${mData?.classDate} ${mData?.startTime} ${mData?.endTime}"
        tv_site?.text = "上课地点:${mData?.shop?.address}"
        makeclassPop?.setOnDismissListener {
            makeclassPop?.dismiss()
            backgroundAlpha(1f)
        }
        txt_make_class?.setOnClickListener {
            makeclassPop?.dismiss()
            // Books the loaded course by its id, or by an empty id if no course has loaded yet.
            // Success comes back through postSubscribeSuccess.
            mPresenter.postSubscribe(mData?.id ?: "")
        }
    }

    /**
     * Uses the same popup setup as the booking popup. Every option dismisses first, so the dismiss
     * listener lifts the dim before the action runs.
     */
    fun showSharePop() {
        var mInflater = LayoutInflater.from(this@VipClassDetailActivity);
        mPopupView = mInflater.inflate(R.layout.pop_share, null);
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
        val txt_weixin = mPopupView?.findViewById<TextView>(R.id.txt_weixin)
        val txt_friendcircle = mPopupView?.findViewById<TextView>(R.id.txt_friendcircle)
        val txt_qq = mPopupView?.findViewById<TextView>(R.id.txt_qq)
        val txt_copy_link = mPopupView?.findViewById<TextView>(R.id.txt_copy_link)
        sharePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT);
        sharePop?.isTouchable = true;
        sharePop?.isOutsideTouchable = true;
        sharePop?.isFocusable = true;
        sharePop?.setBackgroundDrawable(ColorDrawable(0x00000000));
        sharePop?.setClippingEnabled(false)
        sharePop?.setAnimationStyle(R.style.BottomAnimation)
        sharePop?.showAtLocation(layout_detail_vipclass, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f)
        updatePopupView()
        sharePop?.setOnDismissListener {
            sharePop?.dismiss()
            backgroundAlpha(1f)
        }
        txt_weixin?.setOnClickListener {
            sharePop?.dismiss()
            shareUrl(SHARE_MEDIA.WEIXIN)

        }
        txt_friendcircle?.setOnClickListener {
            sharePop?.dismiss()
            shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        txt_qq?.setOnClickListener {
            sharePop?.dismiss()
            shareUrl(SHARE_MEDIA.QQ)

        }
        txt_copy_link?.setOnClickListener {
            sharePop?.dismiss()
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied link ends with the intent's id, so a missing id extra puts the text null
            // there.
            cmb.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse("http://203.0.113.10//page/shop-course.html?id=" + id)))
            ToastUtils.showShort("已复制到粘贴板")

        }
        txt_cancel?.setOnClickListener {
            sharePop?.dismiss()
        }

    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while a popup is open and 1 once it is
     * dismissed.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    /**
     * Gives the popup content a bottom margin equal to the navigation bar height, so it sits above
     * the bar in portrait. The work is posted to the popup view so it runs after the view is
     * attached, and it expects rlContent to carry FrameLayout params.
     */
    private fun updatePopupView() {
        val naviHeight: Int = ImmersionBar.getNavigationBarHeight(this)
        val rlContent: LinearLayout? = mPopupView?.findViewById<LinearLayout>(R.id.rlContent)
        mPopupView?.post {
            val rotation = windowManager.defaultDisplay.rotation
            // bottom margin for the navigation bar only when not in landscape
            val isPortrait = !(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
            val params: FrameLayout.LayoutParams = rlContent?.layoutParams as FrameLayout.LayoutParams
            if (isPortrait) {
                params.setMargins(0, 0, 0, naviHeight)
            }
            rlContent?.setLayoutParams(params)
        }

    }

    /**
     * Shares a web link for this course id, titled with the app name, with the cover as thumbnail
     * and the course name as description. The outcome is reported to shareListener.
     */
    fun shareUrl(share_media: SHARE_MEDIA) {
        val web = UMWeb("http://wap.shop.example/page/shop-course.html?id=" + id)
        web.setTitle(this.resources.getString(R.string.app_name))
        var image = UMImage(this, mData?.cover)

        web.setThumb(image)
        web.setDescription(mData?.name)

        ShareAction(this).withMedia(web).setPlatform(share_media)
                .setCallback(shareListener).share();

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands activity results to the share API, which needs them to complete the share flow and
        // call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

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
    var mData: CourseDetail1? = null
    var mMemberList: ArrayList<BuyUser> = arrayListOf()
    /**
     * mData is stored before setViewData because setAdData and the popups read it. The member list
     * is refilled in place so the shared list instance stays current.
     */
    override fun getShopCourseDetailSuccess(data: CourseDetail1) {
        this.mData = data;
        this.mMemberList.clear();
        this.mMemberList.addAll(data.joinUsers!!)
        setViewData(data)

    }

    override fun postSubscribeSuccess() {
        // Opened only after the presenter reports a successful booking; the reload in onResume
        // then picks up the new booking state.
        startActivity(Intent(this, SubscribeSuccessActivity::class.java))

    }

    /**
     * Pauses the WebView and releases every player when the activity leaves the foreground, so a
     * video starts again from its thumbnail after the reload.
     */
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && webview_detail != null) {
            webview_detail.onPause()
        }
        Jzvd.releaseAllVideos();
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && webview_detail != null) {
            webview_detail.onResume()
        }
        Jzvd.goOnPlayOnResume()
        // Reloads the course on every resume, including the first. Returning from the login,
        // contact or booking screens therefore refreshes the membership and booking state.
        mPresenter.getShopCourseDetail(id)
    }

    /**
     * ViewPager切换监听方法
     */
    val mGuidePageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        // Selecting a video page resumes playback and presses start if a position was saved.
        // Selecting an image page pauses playback and saves the current position, or 0 when the
        // player cannot report one. For example, leaving a video at 12000 ms stores 12000, and the
        // next return to the video presses start.
        override fun onPageSelected(p0: Int) {
            val s = mImgList.get(p0)
            if (s.endsWith(".mp4")) {
                Jzvd.goOnPlayOnResume()
                if (v_pos > 0) {
                    mJzvdStd?.startButton?.performClick();
                }
            } else {
                for (y in mImgList.indices) {
                    Jzvd.goOnPlayOnPause()
                    try {
                        v_pos = Jzvd.CURRENT_JZVD?.mediaInterface?.currentPosition ?: 0;
                    } catch (exec: IllegalStateException) {
                        v_pos = 0;
                    }
                }
            }
            // Exactly one dot ends up selected: the one whose index equals the selected page.
            if (mDotViewList != null) {
                mDotViewList!!.indices
                        .map { mDotViewList?.get(it) }
                        .forEachIndexed { i, item ->
                            if (p0 == i) {
                                item!!.setBackgroundResource(R.mipmap.dot_selected)
                            } else {
                                item!!.setBackgroundResource(R.mipmap.dot)
                            }
                        }

            }
        }

        override fun onPageScrollStateChanged(p0: Int) {
        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

    }

    /**
     * Back first closes the teacher drawer, then steps back in the WebView's history, and only
     * then falls through to the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END)
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webview_detail.canGoBack()) {
            webview_detail.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Tears down the WebView, all players, the share API and the drawer listener. The WebView is
     * hidden and its cache cleared before it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webview_detail != null) {
            webview_detail.clearView();
            webview_detail.setVisibility(View.GONE);
            webview_detail.clearCache(true);
            webview_detail.destroy();
        }
        Jzvd.releaseAllVideos()
        UMShareAPI.get(this).release();
        drawer.removeDrawerListener(this)
    }

}
