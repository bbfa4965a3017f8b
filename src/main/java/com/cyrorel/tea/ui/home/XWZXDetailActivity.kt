/*
 * Shows one news article fetched by id and lets the user share or copy a link to it. onCreate
 * reads the "id" extra and asks the injected presenter for the detail. getNewsDetailSuccess then
 * stores the bean in mData, fills the header views and hands the HTML body to setWebDetail, which
 * resizes media before loading it into the WebView. The share button checks storage permissions on
 * API 23 and above, then opens a bottom popup whose entries either share a web link through
 * ShareAction or copy a link to the clipboard. Share results return through onActivityResult and
 * shareListener, and onDestroy tears down the WebView and releases the share API.
 */
package com.cyrorel.tea.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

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
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.NewData
import com.cyrorel.tea.bean.NewsBean
import com.cyrorel.tea.mvp.XWZXContract
import com.cyrorel.tea.mvp.XWZXPresenter

import kotlinx.android.synthetic.main.home_activity_xwzx_detail.*

import org.jsoup.Jsoup

/**
 * 新闻详情
 */
class XWZXDetailActivity : BaseInjectActivity<XWZXPresenter>(), XWZXContract.View, PermissionUtils.SimpleCallback {

    /**
     * Null until getNewsDetailSuccess runs; shareUrl reads cover and title from it with safe
     * calls, so sharing before the detail arrives passes nulls.
     */
    var mData:NewsBean?=null

    /**
     * Replaced on every showSharePop call; updatePopupView reads it to find rlContent.
     */
    var mPopupView: View? = null
    var sharePop: PopupWindow? = null

    /**
     * Both permissions must be granted before the popup opens on API 23 and above; this activity
     * receives the request result as the SimpleCallback.
     */
    private val PERMISSIONS_STORAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    override fun getNewsSuccess(data: NewData) {
        super.getNewsSuccess(data)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayout(): Int = R.layout.home_activity_xwzx_detail

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Read from the intent on first use in onCreate, and appended as the query value to both the
     * shared and the copied link; null if the extra is absent.
     */
    val id by lazy { intent.getStringExtra("id") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "新闻资讯"
        btn_back.visibility = View.VISIBLE
        btn_right.visibility = View.VISIBLE
        btn_right.setImageResource(R.mipmap.fenxiang)
        // Only fires the request; the views are filled later when the presenter calls
        // getNewsDetailSuccess.
        mPresenter.getNewsDetail(id)
    }

    override fun setListener() {
        btn_right.setOnClickListener {
            // Below API 23 permissions are granted at install time, so the popup opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    showSharePop()
                } else {
                    // The answer arrives through onGranted, which opens the popup, or onDenied,
                    // which only shows a toast.
                    PermissionUtils.permission(*PERMISSIONS_STORAGE)
                            .callback(this@XWZXDetailActivity)
                            .request()
                }
            } else {
                showSharePop()
            }
        }
    }

    /**
     * Parses the body with Jsoup and forces every img and video to full width and automatic
     * height, through both attributes and an inline style, so media fits the WebView width and
     * keeps its aspect ratio.
     */
    fun setWebDetail(details: String) {
        val document = Jsoup.parse(details)
        val elementImg = document.getElementsByTag("img")
        val elementVideo = document.getElementsByTag("video")
        if(elementImg.size==0){
        }else{
            for (element in elementImg) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        if(elementVideo.size==0){
        }else{
            for (element in elementVideo) {
                element.attr("width", "100%")
                element.attr("height", "auto")
                element.attr("style", "width:100%;height:auto")
            }
        }
        // Serializing the parsed document includes the html, head and body wrappers Jsoup adds
        // around a fragment.
        val html=document.toString()
        // With a null base URL, relative src or href values in the body do not resolve against any
        // site.
        webview_new_detail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * Inflates a fresh pop_share view each time, shows it full width at the bottom of
     * layout_detail_xwzx, dims the window to half opacity and wires each entry; every entry
     * dismisses the popup first, which fires the dismiss listener that restores full opacity.
     */
    fun showSharePop() {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_share, null)
        val cancelView = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
        val weixinView = mPopupView?.findViewById<TextView>(R.id.txt_share_weixin)
        val circleView = mPopupView?.findViewById<TextView>(R.id.txt_share_circle)
        val qqView = mPopupView?.findViewById<TextView>(R.id.txt_share_qq)
        val copyView = mPopupView?.findViewById<TextView>(R.id.txt_copy_url)

        sharePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sharePop?.isTouchable = true
        sharePop?.isOutsideTouchable = true
        // Focusable together with a non-null background lets outside taps and the back key close
        // the popup.
        sharePop?.isFocusable = true
        sharePop?.setBackgroundDrawable(ColorDrawable(0x00000000))
        sharePop?.isClippingEnabled = false
        sharePop?.animationStyle = R.style.BottomAnimation //设置动画
        sharePop?.showAtLocation(this.findViewById<View>(R.id.layout_detail_xwzx), Gravity.BOTTOM, 0, 0)
        //设置背景色
        backgroundAlpha(0.5f)

        //底部留出导航栏高度
        updatePopupView()

        //设置popWindow监听
        sharePop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            // Runs however the popup closes, so the window dimming from backgroundAlpha(0.5f) is
            // always undone.
            override fun onDismiss() {
                sharePop?.dismiss()
                backgroundAlpha(1f)
            }
        })

        //微信
        weixinView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN)
            }
        })
        //朋友圈
        circleView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        })
        //qq
        qqView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
                shareUrl(SHARE_MEDIA.QQ)
            }
        })
        //复制链接
        copyView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
                val c = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Builds the link by appending id to a fixed page address and stores it as a raw
                // URI clip.
                c.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse("http://203.0.113.10//page/news.html?id=" + id)))
                ToastUtils.showShort("已复制到粘贴板")
            }
        })
        //取消分享
        cancelView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sharePop?.dismiss()
            }
        })
    }

    /**
     * Sets the alpha of the whole activity window, not of a single view; 0.5 dims it behind the
     * popup and 1 restores it.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 更新popupWindow
     */
    private fun updatePopupView() {
        // 竖屏时将底部间距撑起导航栏高度，以免阻挡底部按键使用
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        if (mPopupView != null) {
            val rlContent = mPopupView?.findViewById<LinearLayout>(R.id.rlContent)
            // Posted so it runs after the popup view has been attached; rotation 90 or 270 counts
            // as landscape, and only in portrait is the bottom margin set, e.g. a 126 px
            // navigation bar gives rlContent a 126 px bottom margin. In landscape the same params
            // are reassigned unchanged, and the cast needs rlContent's parent to be a FrameLayout.
            mPopupView?.post(Runnable {
                val rotation = windowManager.defaultDisplay.rotation
                var isPort = true
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    isPort = false
                }
                var layoutParams = rlContent?.layoutParams as FrameLayout.LayoutParams
                if (isPort) {
                    layoutParams.setMargins(0, 0, 0, navigationBarHeight)
                }
                rlContent?.layoutParams = layoutParams
            })
        }
    }


    /**
     * Each outcome only shows a toast; onStart does nothing.
     */
    private val shareListener: UMShareListener = object : UMShareListener {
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


    /**
     * Shares a web item whose title is the app name, whose thumbnail is the article cover and
     * whose description is the article title, to the given platform with shareListener as the
     * callback.
     */
    fun shareUrl(share_media: SHARE_MEDIA) {
        val web = UMWeb("http://wap.shop.example/page/news.html?id=" + id)
        web.setTitle(resources.getString(R.string.app_name))
        web.setThumb(UMImage(this, mData?.cover))
        web.setDescription(mData?.title)
        ShareAction(this).withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener).share()
    }

    /**
     * The share SDK needs this forwarded result to finish and call shareListener after the target
     * app returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun getNewsDetailSuccess(data: NewsBean) {
        // Stored before the views are filled so later shares can use the cover and title.
        mData=data
        tv_title.text = data.title
        tv_time.text = data.updateDate
        // For example readNum 12 shows "12人已看过".
        tv_viewed.text="${data.readNum}人已看过"
        setWebDetail(data.content)
    }

    override fun onGranted() {
        showSharePop()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用所需权限")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is hidden, its cache cleared and then destroyed before the share API is
        // released.
        val wv = findViewById<WebView>(R.id.webview_new_detail)
        if (wv != null) {
            wv.clearView()
            wv.visibility = View.GONE
            wv.clearCache(true)
            wv.destroy()
        }
        UMShareAPI.get(this).release()
    }

}
