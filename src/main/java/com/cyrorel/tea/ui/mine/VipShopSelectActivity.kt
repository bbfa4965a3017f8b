/*
 * Lists the user's member shops. onCreate attaches the adapter and click handler, then starts a
 * Baidu location request. The listener takes the first non-null fix and replaces the default
 * coordinates only when that fix carries an address. It then asks the presenter for shops at those
 * coordinates and stops the client. The presenter answers through getMyVipShopSuccess, which
 * refills the list the adapter renders, and tapping a row opens ContactShop1Activity with that
 * shop.
 */
package com.cyrorel.tea.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MyLocationConfiguration
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.VipContract
import com.cyrorel.tea.mvp.VipPresenter
import com.cyrorel.tea.mvp.VipShopSelectBean
import kotlinx.android.synthetic.main.mine_activity_vipshop_select.*
import java.io.Serializable

/**
 * 选择门店
 **/
class VipShopSelectActivity : BaseInjectActivity<VipPresenter>(), VipContract.View {
    private var mCurrentMode: MyLocationConfiguration.LocationMode? = null
    private var mLocClient: LocationClient? = null

    override fun initInject() {
        activityComponent.inject(this)
    }
    override fun initPresenter() {
        mPresenter.attachView(this)
    }
    override fun getLayout(): Int {
        return R.layout.mine_activity_vipshop_select
    }

    var myListener: MyLocationListenner = MyLocationListenner()
    var mList = ArrayList<VipShopSelectBean>()
    /**
     * The adapter wraps this exact list instance, so updates must change mList in place rather
     * than assign a new list.
     */
    val mAdapter by lazy { VipShopSelectAdapter(mList) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "会员门店"
        btn_back.visibility = View.VISIBLE
        rv_vipshop.adapter = mAdapter
        initListener()
        initLocation()
    }

    fun initListener() {
        // The tapped bean is passed on under the "shopData" key as a Serializable extra.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, ContactShop1Activity::class.java)
                    .putExtra("shopData", mList[position] as Serializable)
            )
        }
    }

    fun initLocation() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mLocClient = LocationClient(this)
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        // 打开gps
        option.setOpenGps(true)
        // 设置坐标类型
        option.setCoorType("bd09ll")
        // This asks for a fix every 1000 ms, but the listener stops the client after its first
        // non-null result, so normally one shop request goes out per start.
        option.setScanSpan(1000)
        option.setAddrType("all")
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        // 返回的定位结果不包含语义化地址信息
        option.setIsNeedLocationDescribe(false)
        // 设置locationClientOption
        mLocClient?.setLocOption(option)
        // 开始定位
        mLocClient?.start()
    }


    // 定位失败或无地址时使用的默认坐标
    var mLon = 117.126758
    /**
     * These are overwritten only by a fix that has an address, and otherwise the request sends
     * them unchanged.
     */
    var mLat = 36.663618

    /**
     * The list is cleared and refilled in place so the adapter, which shares it, shows the new
     * rows; an empty result leaves the screen empty.
     */
    override fun getMyVipShopSuccess(list: List<VipShopSelectBean>) {
        mList.clear()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            //Receive Location
            if (location == null) {
                return
            }
            // A fix without an address keeps the current coordinates, which are the defaults on
            // the first call.
            if (location.hasAddr()) {
                mLon = location.longitude
                mLat = location.latitude
            }
            // The coordinates go out as decimal strings, so 36.663618 becomes "36.663618".
            mPresenter.getMyVipShop(mLon.toString(), mLat.toString())
            mLocClient?.stop()
        }

        fun onReceivePoi(poiLocation: BDLocation) {}
    }

    override fun onDestroy() {
        // Stopping here also covers leaving the screen before any fix arrived.
        mLocClient?.stop()
        super.onDestroy()
    }
}
