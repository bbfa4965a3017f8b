/*
 * Chooses between a first-run guide and a timed splash, and every path ends in LoginActivity.
 * onCreate reads the "isFirst" flag. When it is unset, setFirstVp builds a ViewPager of guide
 * images with dot indicators, and the start button on the last page either opens the privacy
 * dialog or records the first run. Otherwise a splash image is shown while a one-second RxJava
 * interval, observed by this activity itself, counts down and opens login when it completes.
 * onDestroy disposes that countdown so that a manual skip does not trigger a second navigation.
 */
package com.cyrorel.tea

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.cyrorel.tea.adapter.ViewPageAdapter
import com.cyrorel.tea.utils.GlideUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_splash.*

import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Description: 启动页
 */
class SplashActivity : BaseActivity(),Observer<Long> {
    /**
     * Guide pages in display order; the list size also sets how many dots are made and which page
     * counts as the last one.
     */
    val vpImgList = arrayListOf(R.mipmap.start_1, R.mipmap.start_2, R.mipmap.start_3)
    var mImgList: ArrayList<View> = ArrayList()
    private var imgDot: ImageView? = null
    /**
     * Dot indicators indexed like the pages; they stay null until setFirstVp runs, so the page
     * listener skips the dot update before then.
     */
    private var imageViews: Array<ImageView?>? = null

    private var mSubscribe: Disposable? = null
    private var mTotalTime: Long = 2//倒计时秒数

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Catches a launcher tap that brings back an existing task; finishing here returns the
        // user to the screens already open instead of restarting the flow.
        if (!isTaskRoot) { //判断该Activity是不是任务空间的源Activity，“非”也就是说是被系统重新实例化出来
            val mainIntent = intent
            val action = mainIntent.action
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                && action == Intent.ACTION_MAIN
            ) {
                finish()
                return  //finish()之后该活动会继续执行后面的代码，你可以logcat看日志，所以加return
            }
        }
        // A missing key reads as false, so a fresh install always gets the guide pages; the flag
        // becomes true only through the start button or the dialog's confirm button.
        val sharedPreferences =
            getSharedPreferences("frist_start", Context.MODE_PRIVATE)
        val isFirst = sharedPreferences.getBoolean("isFirst", false)
        if (!isFirst) {
            setFirstVp()
        } else {
            val layout_splash = findViewById<RelativeLayout>(R.id.layout_splash)
            layout_splash.visibility = View.VISIBLE
            GlideUtils.drawableLoad(this,R.mipmap.start_3, iv_splash)
            startCountDown()
        }
        // Runs in both branches, so the hidden layout's views get listeners too.
        initListener()
    }

    //viewPager改变的监听
    val mGuidePageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            arg0: Int,
            arg1: Float,
            arg2: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // With three images, the start button shows only at position 2.
            if (position == vpImgList.size -1) {
                txt_start_fisrt.visibility = View.VISIBLE
            } else {
                txt_start_fisrt.visibility = View.INVISIBLE
            }
            imageViews?.let {
                for (i in imageViews!!.indices) {
                    if (position == i) {
                        imageViews!![position]!!.setBackgroundResource(R.mipmap.dot_selected)
                    } else {
                        imageViews!![i]!!.setBackgroundResource(R.mipmap.dot)
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(arg0: Int) {}
    }

    fun initListener() {
        // Without the agreement flag, this opens the dialog and leaves isFirst unset.
        txt_start_fisrt.setOnClickListener {
            val isPrivate =getSharedPreferences("frist_start", Context.MODE_PRIVATE)
                .getBoolean("isPrivateAgreed", false)
            if (!isPrivate) {
                showPrivateDialog()
            } else {
                val sharedPreferences =
                    getSharedPreferences("frist_start", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("isFirst", true)
                // commit writes synchronously, so the flag is stored before the activity finishes.
                editor.commit()
                toLoginActivity()
            }
        }

        // Skip controls change no preference flag; finishing also runs onDestroy, which cancels
        // the countdown.
        txt_start_splash.setOnClickListener {
            toLoginActivity()
        }
         findViewById<TextView>(R.id.tv_time).setOnClickListener {
            toLoginActivity()
        }
    }

    //隐私政策协议
    fun showPrivateDialog() {
        val dialog = Dialog(this, R.style.dialog)
        dialog.setContentView(R.layout.dialog_private)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val txt_ok: TextView = dialog.findViewById(R.id.txt_ok)
        val txt_cancel: TextView = dialog.findViewById(R.id.txt_cancel)
        val tipTxt: TextView = dialog.findViewById(R.id.txt_tip2)
        // Link spans receive taps only with LinkMovementMethod, and the transparent highlight
        // hides the tap background.
        tipTxt.setText(checkAutoLink())
        tipTxt.setMovementMethod(LinkMovementMethod.getInstance())
        tipTxt.setHighlightColor(Color.TRANSPARENT)
        txt_ok.setOnClickListener {
            dialog.dismiss()
            val sp =getSharedPreferences("frist_start", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("isPrivateAgreed", true)//隐私政策
            // Both flags are stored together, so the next launch goes straight to the timed
            // splash.
            editor.putBoolean("isFirst", true)//是否第一次进APP
            editor.commit()
            BaseApplication.instance.initThirdInfo()
             toLoginActivity()
        }
        // Declining saves nothing, so the guide and the dialog return on the next launch, yet the
        // user still proceeds to login.
        txt_cancel.setOnClickListener {
            dialog.dismiss()
            ToastUtils.showLong("请您阅读并同意相关隐私政策和协议，以免造成部分功能无法使用")
            toLoginActivity()
        }
    }

    private var ssb: SpannableStringBuilder? = null
    /**
     * Each occurrence of either bracketed title becomes its own coloured, clickable span; if a
     * title is absent, the text comes back without styling.
     */
    private fun checkAutoLink(): CharSequence? {
        val content = resources.getString(R.string.private_desc2)
        ssb = SpannableStringBuilder(content)
        var pattern = Pattern.compile("《隐私政策》")
        var matcher = pattern.matcher(ssb)
        while (matcher.find()) {
            setClickableSpan(ssb!!, matcher, "http://203.0.113.1//page/private.html", "隐私政策")
        }
        pattern = Pattern.compile("《用户注册协议》")
        matcher = pattern.matcher(ssb)
        while (matcher.find()) {
            setClickableSpan(ssb!!, matcher, "http://203.0.113.1//page/protocol.html", "注册协议")
        }
        return ssb
    }

    private fun setClickableSpan(
        clickableHtmlBuilder: SpannableStringBuilder,
        matcher: Matcher,
        linkUrl: String,
        linkTitle: String
    ) {
        // The spans cover the brackets as well as the title.
        val start = matcher.start()
        val end = matcher.end()
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                gotoUrl(linkUrl, linkTitle)
            }

            // Removes the default link underline while the ForegroundColorSpan colour still
            // applies.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        ssb?.setSpan(
            ForegroundColorSpan(getResources().getColor(R.color.brown_865)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    /**
     * 跳转链接传值
     * @param url 链接
     */
    private fun gotoUrl(url: String, title: String) {
        val intent = Intent(this, CommonWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    fun setFirstVp() {
        // Clears old dots so that a repeated call does not double the indicators.
        findViewById<RelativeLayout>(R.id.layout_first).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_dot).removeAllViews()
        imageViews = arrayOfNulls(vpImgList.size)
        for (i in vpImgList.indices) { // 循环创建View并加入到mImgList中
            val iv = ImageView(this)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            iv.id = i
            GlideUtils.drawableLoad(this,vpImgList[i], iv)
            mImgList.add(iv)
            imgDot = ImageView(this)
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // These margins are raw pixels, not dp.
            params.setMargins(10, 10, 10, 10)
            imgDot?.layoutParams = params
            imgDot?.setPadding(0, 0, 0, 0)
            imageViews?.let {
                imageViews!![i] = imgDot
                if (i == 0) {
                    // The first dot starts selected to match the pager's initial page, since
                    // onPageSelected does not fire for it.
                    imageViews!![i]!!.setBackgroundResource(R.mipmap.dot_selected)
                } else {
                    imageViews!![i]!!.setBackgroundResource(R.mipmap.dot)
                }
                findViewById<LinearLayout>(R.id.layout_dot).addView(imageViews!![i])
            }
        }
        var vp= findViewById<ViewPager>(R.id.vp_splash)
        vp.adapter = ViewPageAdapter(mImgList)
        findViewById<ViewPager>(R.id.vp_splash).setOnPageChangeListener(mGuidePageChangeListener)
    }

    private fun startCountDown(){
        // With mTotalTime at 2, ticks 0, 1 and 2 arrive at about 1, 2 and 3 seconds and map to 2,
        // 1 and 0; take(3) then completes, so login opens about three seconds after the start.
        Observable.interval(1, TimeUnit.SECONDS)
                .map { aLong -> mTotalTime - aLong }
                .take(mTotalTime + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this)
    }

    private fun stopCountDown(){
        // This is also true when mSubscribe is null, and then the null-aware calls do nothing.
        if (mSubscribe?.isDisposed != true) {
            mSubscribe?.dispose()
            mSubscribe = null
        }
    }

    /**
     * Finishing removes the splash from the back stack, so Back from login does not return here.
     */
    fun toLoginActivity(){
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun getLayout(): Int {
        return R.layout.activity_splash
    }

    override fun onComplete() {
        toLoginActivity()
    }

    override fun onSubscribe(d: Disposable) {
        mSubscribe = d
    }

    /**
     * Each value is the number of remaining seconds, delivered on the main thread because of
     * observeOn.
     */
    override fun onNext(t: Long) {
        findViewById<TextView>(R.id.tv_time).text=t.toString()+"s，跳过"
    }

    /**
     * A timer failure still moves on to login instead of leaving the user on the splash.
     */
    override fun onError(e: Throwable) {
        toLoginActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops onComplete from opening LoginActivity again after a skip or a tap has
        // already left the screen.
        stopCountDown()
    }
}
