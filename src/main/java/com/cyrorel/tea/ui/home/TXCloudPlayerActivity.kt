/*
 * Plays a live stream from the launch intent and puts the host's name, avatar and the title over
 * it. onCreate builds the player, then asks the presenter to enter the room when an id is present.
 * The close icon and back both go through leaveRoom, which stops playback once and either asks the
 * presenter to leave or finishes at once. The player and its view follow the activity's resume,
 * pause and destroy callbacks. The status label shows while connecting and is hidden at the first
 * play-begin event.
 */
package com.cyrorel.tea.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.TXPlayerContract
import com.cyrorel.tea.mvp.TXPlayerPresenter
import com.cyrorel.tea.utils.GlideUtils

/**
 * The viewer's live screen. It plays the "livePlayUrl" stream with the host's name and avatar
 * ("masterName", "masterHeader") and the course title on top. With a course "id" it enters the
 * room on start and leaves it when the viewer closes the screen; the screen closes once the leave
 * is answered.
 */
class TXCloudPlayerActivity : BaseInjectActivity<TXPlayerPresenter>(), TXPlayerContract.View, ITXLivePlayListener {

    /**
     * Empty when the extra is missing, so startPlay finds no play type and builds no player.
     */
    private val livePlayUrl by lazy { intent.getStringExtra("livePlayUrl") ?: "" }
    private val masterName by lazy { intent.getStringExtra("masterName") ?: "" }
    /**
     * May stay null; GlideUtils then shows the default_person placeholder.
     */
    private val masterHeader by lazy { intent.getStringExtra("masterHeader") }
    /**
     * Empty means no enter or leave request is ever sent.
     */
    private val id by lazy { intent.getStringExtra("id") ?: "" }
    private val mTitle by lazy { intent.getStringExtra("title") ?: "" }

    /**
     * Null until startPlay builds a player, and again after stopPlay, so the lifecycle callbacks
     * do nothing then.
     */
    private var mLivePlayer: TXLivePlayer? = null
    private var mPlayerView: TXCloudVideoView? = null
    private var mTvStatus: TextView? = null
    /**
     * Set on the first leave and never cleared, so later close or back presses are ignored while
     * the leave request is pending.
     */
    private var isLeaving = false

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.home_activity_txcloudplayer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPlayerView = findViewById(R.id.video_view)
        mTvStatus = findViewById(R.id.tv_status)
        findViewById<TextView>(R.id.tv_master_name).text = masterName
        findViewById<TextView>(R.id.tv_live_title).text = mTitle
        GlideUtils.circleLoad(this, masterHeader, R.mipmap.default_person, findViewById<ImageView>(R.id.iv_header))
        findViewById<View>(R.id.iv_close).setOnClickListener { leaveRoom() }

        // Playback starts before the enter request is answered; it does not wait for
        // enterRoomSuccess.
        startPlay()
        if (id.isNotEmpty()) {
            mPresenter.enterRoom(id)
        }
    }

    private fun startPlay() {
        val playType = when {
            livePlayUrl.startsWith("rtmp://") -> TXLivePlayer.PLAY_TYPE_LIVE_RTMP
            livePlayUrl.startsWith("http://") || livePlayUrl.startsWith("https://") -> TXLivePlayer.PLAY_TYPE_LIVE_FLV
            else -> -1
        }
        if (playType < 0) {
            showStatus("播放地址不合法")
            return
        }
        val player = TXLivePlayer(this)
        val config = TXLivePlayConfig()
        // The buffer adjusts itself between 1 and 5 seconds.
        config.setAutoAdjustCacheTime(true)
        config.setMinAutoAdjustCacheTime(1f)
        config.setMaxAutoAdjustCacheTime(5f)
        player.setConfig(config)
        player.setPlayerView(mPlayerView)
        player.setPlayListener(this)
        // Kept before startPlay, so stopPlay and onDestroy can release it even if starting fails.
        mLivePlayer = player
        showStatus("正在连接…")
        // A non-zero result shows the same message as an unknown scheme; the player stays assigned
        // until stopPlay.
        if (player.startPlay(livePlayUrl, playType) != 0) {
            showStatus("播放地址不合法")
        }
    }

    private fun stopPlay() {
        // The listener is cleared first, so no play events reach this activity while the player
        // stops.
        mLivePlayer?.setPlayListener(null)
        mLivePlayer?.stopPlay(true)
        mLivePlayer = null
    }

    private fun showStatus(text: String?) {
        // A null or empty text hides the label; onPlayEvent passes null.
        mTvStatus?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        mTvStatus?.text = text
    }

    /**
     * Stops playing and leaves the room; without a room id the screen closes at once.
     */
    private fun leaveRoom() {
        if (isLeaving) return
        isLeaving = true
        // Playback stops right away, before the server answers the leave request.
        stopPlay()
        if (id.isNotEmpty()) {
            mPresenter.outRoom(id)
        } else {
            finish()
        }
    }

    /**
     * super is not called, so back never closes the screen directly; closing goes through
     * leaveRoom.
     */
    override fun onBackPressed() {
        leaveRoom()
    }

    override fun onPlayEvent(event: Int, param: Bundle?) {
        // Only play-begin is handled; other events, errors included, leave the status text as it
        // is.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            showStatus(null)
        }
    }

    override fun onNetStatus(status: Bundle?) {
    }

    override fun enterRoomSuccess() {
    }

    /**
     * When there is an id, this is the only path that closes the screen.
     */
    override fun outRoomSuccess() {
        finish()
    }

    /**
     * Presenter errors, including a failed leave, only show a toast; the screen stays open.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onResume() {
        super.onResume()
        mPlayerView?.onResume()
        mLivePlayer?.resume()
    }

    override fun onPause() {
        super.onPause()
        mPlayerView?.onPause()
        mLivePlayer?.pause()
    }

    override fun onDestroy() {
        // If leaveRoom already ran, mLivePlayer is null and only the view is torn down.
        stopPlay()
        mPlayerView?.onDestroy()
        super.onDestroy()
    }
}
