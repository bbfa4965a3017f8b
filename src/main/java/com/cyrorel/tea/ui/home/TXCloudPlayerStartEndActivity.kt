/*
 * Shows the waiting or ended screen for a live course, using the status, host and room data passed
 * in the launching Intent. For status "2" it polls the presenter for course details, and reposts
 * mRunnable on mHandler after 60 seconds while the course has not started or the request fails.
 * Once liveStatus "1" arrives, it opens TXCloudPlayerActivity with the fetched play URL and host
 * data. Click listeners finish the screen, share a course link through the Umeng SDK, or copy a
 * link to the clipboard. onDestroy cancels the countdown subscription and any pending poll.
 */
package com.cyrorel.tea.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.CourseDetailData
import com.cyrorel.tea.mvp.TXPlayerContract
import com.cyrorel.tea.mvp.TXPlayerPresenter
import com.cyrorel.tea.utils.GlideUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.home_activity_txcloudplayer_startend.*

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class TXCloudPlayerStartEndActivity : BaseInjectActivity<TXPlayerPresenter>(), TXPlayerContract.View {

    /**
     * Read from the Intent once, on first use; onCreate treats "2" as not yet started and "1" as
     * ended.
     */
    private val status by lazy { intent.getStringExtra("status") }

    private val liveTime by lazy { intent.getStringExtra("liveTime") }

    private val id by lazy { intent.getStringExtra("id") }

    private val masterImg by lazy { intent.getStringExtra("masterHeader") }

    private val masterName by lazy { intent.getStringExtra("masterName") }

    val mTitle by lazy { intent.getStringExtra("title") }

    val roomPeopleNum: Int by lazy { intent.getIntExtra("roomPeople", 0) }

    /**
     * Stays null until a detail response with liveStatus "1" or "2" arrives, so sharing and
     * launching the player read it through safe calls.
     */
    var mData: CourseDetailData? = null

    /**
     * Kept so that onComplete and onDestroy can cancel the countdown stream.
     */
    private var mSubscription: Subscription? = null

    /**
     * One Runnable instance is reused for every poll, so removeCallbacks(mRunnable) can find and
     * drop any pending retry.
     */
    var mHandler = Handler()

    private val mRunnable = Runnable { reGetClass() }


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_txcloudplayer_startend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Glide.with(this)
                .load(masterImg)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .dontAnimate()
                .error(R.mipmap.moren)
                .into(iv_bg)

        GlideUtils.circleLoad(this, masterImg, R.mipmap.default_person1, iv_header)

        tv_tcz.text = masterName


        // A course that has not started shows its start time and begins polling; an ended course
        // shows the end layout with the viewer count from the Intent, defaulting to 0.
        if ("2" == status) {
            txt_timer.visibility = View.VISIBLE
            txt_timer.text = "开播时间：$liveTime"
            layout_end.visibility = View.INVISIBLE
            // The first fetch runs at once; later fetches are only scheduled from the presenter
            // callbacks.
            reGetClass()
        } else if ("1" == status) {
            layout_end.visibility = View.VISIBLE
            txt_timer.visibility = View.INVISIBLE
            tv_viewers.text = roomPeopleNum.toString()//观众数
        }

        initListener()

    }

    fun initListener() {
        iv_off.setOnClickListener { finish() }
        tv_back.setOnClickListener { finish() }
        tv_wx.setOnClickListener { shareUrl(SHARE_MEDIA.WEIXIN) }
        tv_pyq.setOnClickListener { shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE) }
        tv_qq.setOnClickListener { shareUrl(SHARE_MEDIA.QQ) }
        tv_link.setOnClickListener {
            //将数据放到粘贴板上
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied link carries the course id from the Intent as its query value.
            val mClipData = ClipData.newRawUri("Label", Uri.parse("http://203.0.113.10//page/sz.html?id=" + id))
            cmb.setPrimaryClip(mClipData)
            ToastUtils.showShort("已复制到粘贴板")
        }
    }

    /**
     * 跳转到直播页面
     */
    fun toTxCloudPlayerAc() {
        val intent = Intent(this, TXCloudPlayerActivity::class.java)
        intent.putExtra("livePlayUrl", mData?.livePlayUrl)
        intent.putExtra("groupId", mData?.groupId)

        // When the host nickname is null or empty, a fixed placeholder name is passed instead.
        if (mData?.user?.nickname.isNullOrEmpty()) {
            intent.putExtra("masterName", "示例主播")
        } else {
            intent.putExtra("masterName", mData?.user?.nickname)
        }
        intent.putExtra("masterHeader", mData?.user?.headerImg)
        intent.putExtra("id", mData?.id)
        intent.putExtra("title", mData?.title)
        startActivity(intent)
    }

    fun reGetClass() {
        mPresenter.getCourseDetail(id)
    }

    /**
     * Drops only a pending poll; a request already sent to the presenter still reports back.
     */
    fun stopGetClass() {
        mHandler.removeCallbacks(mRunnable)
    }


    /***
     * 三方分享
     */
    fun shareUrl(share_media: SHARE_MEDIA) {
        // The link carries the course id and the current user's id, read from BaseApplication's
        // user bean.
        val url = "http://wap.example/?type=1&id=${id}&fromUserId=${BaseApplication.instance.userbean.id}"
        val web = UMWeb(url)
        web.title = resources.getString(R.string.app_name)//标题
        web.setThumb(UMImage(this, mData?.cover))  //缩略图
        web.description = mTitle //描述
        ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share()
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


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the Umeng share API so it can deliver callbacks from the platform
        // app it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    override fun getCourseDetailSuccess(data: CourseDetailData) {
        // Clears any queued poll first, so that each response leaves at most one pending retry.
        mHandler.removeCallbacks(mRunnable)
        if ("1" == data.liveStatus) {
            stopGetClass()
            mData = data
            toTxCloudPlayerAc()
        } else if ("0" == data.liveStatus) {//未开播
            mHandler.postDelayed(mRunnable, 60000)
        } else if ("2" == data.liveStatus) {
            mData = data
        }

    }

    /**
     * A failed request is retried after 60 seconds, with the same single-pending rule as a
     * success.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 60000)
    }

    /**
     * 开始计时
     */
    private fun timer(start: Long, count: Long) {
        txt_timer.text = "00:00:00"
        // intervalRange emits start through count-1, and map turns each value into count - tick,
        // so start=0, count=3 shows 3, 2, 1 once per second starting without delay.
        Flowable.intervalRange(start, count - start, 0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .map { tCount -> count - tCount }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long> {
                    override fun onSubscribe(s: Subscription?) {
                        mSubscription = s
                        // Requests exactly count - start items, which is the number of ticks the
                        // range produces.
                        s?.request((count - start))
                    }

                    override fun onNext(aLong: Long?) {
                        if (aLong == null) throw NullPointerException()
                        // The value is in seconds; for 3725, m=62, h=1, s1=62%60=2, s2=5, giving
                        // 01:02:05.
                        val m = (aLong.div(60))
                        val h = (m.div(60))
                        val s1 = m % 60
                        val s2 = aLong % 60
                        txt_timer.text = "直播倒计时  ${"%02d".format(h)}:${"%02d".format(s1)}:${"%02d".format(s2)}"
                    }

                    // On completion, result code 277 is set before the screen closes.
                    override fun onComplete() {
                        mSubscription?.cancel()
                        ToastUtils.showLong("订单结束：超时未支付")
                        setResult(277)
                        finish()
                    }

                    override fun onError(t: Throwable?) {
                        t?.printStackTrace()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown and any queued poll so neither touches views after the activity is
        // destroyed.
        mSubscription?.cancel()
        mHandler.removeCallbacks(mRunnable)
    }
}
