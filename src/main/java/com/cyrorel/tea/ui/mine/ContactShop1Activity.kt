/*
 * Shows the signed-in user's profile alongside the member shop carried in the intent, with expiry
 * text chosen by membership type. Header fields come from the application-wide user, read once
 * when the activity is constructed, and are skipped entirely when that user is null. Shop fields
 * use safe calls, so a missing shop leaves them null rather than failing. Two tappable rows act on
 * the shop: one dials its phone and the other opens the map at its coordinates.
 */
package com.cyrorel.tea.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.MapActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.VipShopSelectBean
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility

class ContactShop1Activity : BaseActivity() {

    /**
     * Read on first access in onCreate; the extra must be a VipShopSelectBean or the cast throws.
     */
    val shopData: VipShopSelectBean by lazy {
        intent.getSerializableExtra("shopData") as VipShopSelectBean
    }

    val user = BaseApplication.instance.userbean

    override fun getLayout(): Int {
        return R.layout.mine_activity_contactshop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "会员"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        if (user != null) {
            GlideUtils.circleLoad(activity, user.headerImg, R.mipmap.default_person, findViewById<ImageView>(R.id.iv_header))
            // With an empty nickname and a phone longer than 8 characters, the middle is masked,
            // keeping the first three characters and everything from index 7: "12345678901"
            // becomes 用户123****8901. The length check keeps substring(7, …) in range.
            if ("" == user.nickname && user.phone.length > 8) {
                findViewById<TextView>(R.id.tv_name).text = "用户${user.phone.substring(0, 3)}****${user.phone.substring(7, user.phone.length)}"
            } else {
                findViewById<TextView>(R.id.tv_name).text = user.nickname
            }
        }

        // Only vipType "1" shows a dated expiry; every other value falls into the lifetime branch.
        if ("1" == shopData.vipType) {
            findViewById<TextView>(R.id.tv_user_level).text =  "您的会员总时长将于${Utility.formatDate(shopData.vipEndDate)}到期"
            findViewById<TextView>(R.id.tv_vip_time_too).text =  "将于${Utility.formatDate(shopData.vipEndDate)}到期"
        } else {// 如果是终身会员卡
            findViewById<TextView>(R.id.tv_user_level).text =  "终身会员"
            findViewById<TextView>(R.id.tv_vip_time_too).text =  "终身会员"
        }
        findViewById<TextView>(R.id.tv_shopname_too).text =  shopData.shop?.name
        findViewById<TextView>(R.id.tv_addr).text =  shopData.shop?.address
        findViewById<TextView>(R.id.tv_distance).text =  "距离您${Utility.formatDistance(shopData.shop?.distance)}"
        findViewById<TextView>(R.id.tv_opentime).text =  "营业时间: ${shopData.shop?.startTime}-${shopData.shop?.endTime}"
        initListener()
    }
    fun initListener() {
        findViewById<LinearLayout>(R.id.layout_tel).setOnClickListener {
            Utility.call(this, shopData.shop?.phone)
        }

        findViewById<LinearLayout>(R.id.layout_addr).setOnClickListener {
            val intent = Intent(this, MapActivity::class.java)
            // Coordinates are converted to Double before being passed as target_lat and
            // target_lon.
            intent.putExtra("target_lat", shopData.shop?.lat?.toDouble())
            intent.putExtra("target_lon", shopData.shop?.lon?.toDouble())
            startActivity(intent)
        }
    }
}
