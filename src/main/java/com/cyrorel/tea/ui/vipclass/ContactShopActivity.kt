/*
 * Shows the current user's avatar and name next to the selected shop's name, address, distance and
 * opening hours, all read from mLoginStatus. Tapping the phone row dials the shop. Tapping the
 * address row opens MapActivity with the shop's coordinates and address.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.MapActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.mLoginStatus

import kotlinx.android.synthetic.main.vipclass_activity_contactshop.*

/**
 * 联系门店
 */
class ContactShopActivity : BaseActivity() {

    // Read once when the activity is constructed, so a later change to the application's user is
    // not shown on this screen.
    val user: User? = BaseApplication.instance.userbean

    override fun getLayout() = R.layout.vipclass_activity_contactshop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "示例茶馆门店"
        btn_back.visibility = View.VISIBLE

        if (user != null) {
            GlideUtils.circleLoad(activity, user.headerImg, R.mipmap.default_person, iv_header)

            // Without a nickname, show the masked phone number
            if ("" == user.nickname && user.phone.length > 8) {
                // An 11-digit number such as 12345678901 keeps its first three and last four
                // digits, giving 用户123****8901. A blank nickname with a phone of eight digits or
                // fewer goes to the else branch and shows the blank nickname.
                tv_name.text = "用户" + user.phone.substring(0, 3) + "****" + user.phone.substring(7, user.phone.length)
            } else
                tv_name.text = user.nickname

            tv_user_level.text = "普通用户"
        }

        tv_shopname.text = "(${mLoginStatus.shopName})"
        tv_shopname_too.text = mLoginStatus.shopName
        tv_addr.text = mLoginStatus.shopAddr
        tv_distance.text = "距离您" + Utility.formatDistance(mLoginStatus.shopDistance)
        tv_opentime.text = "营业时间: " + mLoginStatus.shopStartTime + "-" + mLoginStatus.shopEndTime

        initListener()
    }

    fun initListener() {
        layout_tel.setOnClickListener {
            Utility.call(this, mLoginStatus.shopPhone)
        }
        layout_addr.setOnClickListener {
            val intent = Intent(this, MapActivity::class.java)
            // The coordinates and address are passed under the keys target_lat, target_lon and
            // addr.
            intent.putExtra("target_lat", mLoginStatus.shopLat.toDouble())
            intent.putExtra("target_lon", mLoginStatus.shopLon.toDouble())
            intent.putExtra("addr", mLoginStatus.shopAddr)
            startActivity(intent)
        }
    }

}
