/*
 * Lets the user pick a shop from a "near" list and a "recommended" list, then returns the choice
 * to the caller. On create it starts a Baidu location client. The first fix stores the city id and
 * coordinates, stops the client and asks the presenter for both lists. The presenter's success
 * callbacks fill each display list and a backup copy. Search text filters the copies back into the
 * display lists. Tapping a shop finishes with result code 274, and the city picker (request 276)
 * swaps the city id and reloads both lists.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MyLocationConfiguration
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.MapActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.ShopBean
import com.cyrorel.tea.mvp.ShopContract
import com.cyrorel.tea.mvp.ShopPresenter
import com.cyrorel.tea.utils.PinyinUtils
import com.cyrorel.tea.utils.WindowSizeUtil
import com.cyrorel.tea.view.AnimationNestedScrollView
import kotlinx.android.synthetic.main.vipclass_activity_selectshop.*

class SelectShopActivity : BaseInjectActivity<ShopPresenter>(), ShopContract.View {
    override fun getLayout(): Int {
        return R.layout.vipclass_activity_selectshop
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }


    // These layout params are kept and mutated on every scroll, then reassigned to their views so
    // the new margins are laid out.
    private var titleLayoutParams: ViewGroup.MarginLayoutParams? = null
    // These margins are in pixels, converted from dp in onCreate, and stay 0 until then.
    private var LL_SEARCH_MAX_TOP_MARGIN = 0f
    private var LL_SEARCH_MIN_TOP_MARGIN = 0f
    private var TV_TITLE_MAX_TOP_MARGIN = 0f
    private var searchLayoutParams: ViewGroup.MarginLayoutParams? = null
    var mNearAdapter: SelectShopAdapter? = null
    var mRecommendAdapter: SelectShopAdapter? = null
    // The adapters hold these exact ArrayList instances, so lists are only ever cleared and
    // refilled, never reassigned. The Copy lists keep the full server result so a cleared search
    // can restore it.
    var mNearList: ArrayList<ShopBean> = ArrayList()
    var mNearCopyList: ArrayList<ShopBean> = ArrayList()
    var mRecommendList: ArrayList<ShopBean> = ArrayList()
    var mRecommendCopyList: ArrayList<ShopBean> = ArrayList()

    private var mCurrentMode: MyLocationConfiguration.LocationMode? = null
    private var mLocClient: LocationClient? = null
    var myListener: MyLocationListenner = MyLocationListenner()
    // The coordinates come from the last fix and are sent to the presenter as strings; they are
    // 0.0 until a fix arrives.
    private var mCurLat = 0.0
    private var mCurLon: Double = 0.0
    // The city id comes from the location's cityCode or from the city picker, and is empty until
    // either supplies one.
    private var mSelectedCityId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The casts need parent layouts that give MarginLayoutParams, or they throw
        // ClassCastException.
        titleLayoutParams = search_tv_title.layoutParams as ViewGroup.MarginLayoutParams

        searchLayoutParams = search_ll_search.layoutParams as ViewGroup.MarginLayoutParams

        LL_SEARCH_MIN_TOP_MARGIN = WindowSizeUtil.Dp2Px(this, 4.5f).toFloat()

        LL_SEARCH_MAX_TOP_MARGIN = WindowSizeUtil.Dp2Px(this, 49f).toFloat()

        TV_TITLE_MAX_TOP_MARGIN = WindowSizeUtil.Dp2Px(this, 11.5f).toFloat()

        mNearAdapter = SelectShopAdapter(mNearList)
        rv_shop_near.adapter = mNearAdapter
        // Only the near list gets an empty placeholder; the recommended section is hidden instead
        // in getShopListRecommendSuccess.
        mNearAdapter?.emptyView = layoutInflater?.inflate(R.layout.emptyview_nearshop, null)
        mRecommendAdapter = SelectShopAdapter(mRecommendList)
        rv_shop_recommend.adapter = mRecommendAdapter

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mLocClient = LocationClient(this)
        // The listener is registered before start so the first fix reaches it.
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()

        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setOpenGps(true) // 打开gps
        //可选，设置坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll")
        // The client would repeat every 1000 ms, but onReceiveLocation stops it after the first
        // non-null fix, so each start yields one fetch.
        option.setScanSpan(1000)  //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setAddrType("all") //可选，设置需要返回全部地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving)
        option.setIsNeedLocationDescribe(true) //可选，设置是否需要地址描述
        // The options must be set before start for them to apply.
        mLocClient?.locOption = option
        mLocClient?.start()
        // This runs after both adapters exist, because initListener attaches to them through safe
        // calls that would otherwise do nothing.
        initListener()
    }

    fun initListener() {
        search_sv_view.setOnAnimationScrollListener(object : AnimationNestedScrollView.OnAnimationScrollChangeListener {
            override fun onScrollChanged(dy: Float) {
                // With dy measured in dp, the search bar's margin is 49 − dy, held at 4.5 from dy
                // = 44.5 on. The title's margin is 11.5 − dy/2, which reaches 0 at dy = 23 and is
                // not clamped, so the title keeps sliding up. At dy = 0, alpha is 255; at dy = 23,
                // it is 0.
                var searchMargin = LL_SEARCH_MAX_TOP_MARGIN - dy
                var titleMargin = (TV_TITLE_MAX_TOP_MARGIN - dy * 0.5).toFloat()
                if (searchMargin < LL_SEARCH_MIN_TOP_MARGIN) {
                    searchMargin = LL_SEARCH_MIN_TOP_MARGIN
                }
                var alpha = 255 * titleMargin / TV_TITLE_MAX_TOP_MARGIN
                // A negative title margin would give a negative alpha, so it is floored at 0.
                if (alpha < 0) {
                    alpha = 0f
                }
                search_tv_title.setTextColor(search_tv_title.textColors.withAlpha(alpha.toInt()))

                titleLayoutParams?.topMargin = titleMargin.toInt()
                search_tv_title.layoutParams = titleLayoutParams

                searchLayoutParams?.topMargin = searchMargin.toInt()
                search_ll_search.layoutParams = searchLayoutParams
            }
        })

        search_tv_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The lists are filtered on every keystroke, not only after editing ends.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchStr = s.toString()
                filterData(searchStr)
            }
        })
        // Restarting the client requests a fresh fix; the listener stops it again and reloads both
        // lists.
        tv_relocate.setOnClickListener {
            mLocClient?.start()
        }
        tv_selectcity.setOnClickListener {
            val intent = Intent(this@SelectShopActivity, SelectCityActivity::class.java)
            // Request code 276 is the one matched in onActivityResult.
            startActivityForResult(intent, 276)
        }
        // The position indexes the filtered mNearList, which is the list the adapter shows, so it
        // matches the tapped row.
        mNearAdapter?.setOnItemClickListener { adapter, view, position ->
            //setResult
            val intent = Intent()
            intent.putExtra("selectShopId", mNearList[position].id)
            intent.putExtra("selectShopName", mNearList[position].name)
            intent.putExtra("selectShopDistance", mNearList[position].distance)
            intent.putExtra("selectShopLon", mNearList[position].lon)
            intent.putExtra("selectShopLat", mNearList[position].lat)
            intent.putExtra("selectShopStartTime", mNearList[position].startTime)
            intent.putExtra("selectShopEndTime", mNearList[position].endTime)
            intent.putExtra("selectShopPhone", mNearList[position].phone)
            intent.putExtra("selectShopAddr", mNearList[position].address)
            // Result code 274 carries the shop fields under the selectShop* keys for the caller.
            setResult(274, intent)
            finish()
        }
        mRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            //setResult
            val intent = Intent()
            intent.putExtra("selectShopId", mRecommendList[position].id)
            intent.putExtra("selectShopName", mRecommendList[position].name)
            intent.putExtra("selectShopDistance", mRecommendList[position].distance)
            intent.putExtra("selectShopLon", mRecommendList[position].lon)
            intent.putExtra("selectShopLat", mRecommendList[position].lat)
            intent.putExtra("selectShopStartTime", mRecommendList[position].startTime)
            intent.putExtra("selectShopEndTime", mRecommendList[position].endTime)
            intent.putExtra("selectShopPhone", mRecommendList[position].phone)
            intent.putExtra("selectShopAddr", mRecommendList[position].address)
            setResult(274, intent)
            finish()
        }
        mNearAdapter?.setItemClickListener(object : SelectShopAdapter.OnItemClickListener {
            override fun mapClick(view: View, pos: Int) {
                val intent = Intent(this@SelectShopActivity, MapActivity::class.java)
                intent.putExtra("target_lat", mNearList[pos].lat.toDouble())
                intent.putExtra("target_lon", mNearList[pos].lon.toDouble())
                intent.putExtra("addr", mNearList[pos].address)
                startActivity(intent)
            }
        })
        mRecommendAdapter?.setItemClickListener(object : SelectShopAdapter.OnItemClickListener {
            // Unlike the near list, this sends only coordinates, with no addr extra.
            override fun mapClick(view: View, pos: Int) {
                val intent = Intent(this@SelectShopActivity, MapActivity::class.java)
                intent.putExtra("target_lat", mRecommendList[pos].lat.toDouble())
                intent.putExtra("target_lon", mRecommendList[pos].lon.toDouble())
                startActivity(intent)
            }
        })

    }

    fun filterData(str: String) {
        // All spaces are removed and the query is lowercased, so "Ab C" becomes "abc".
        val searchStr = str.replace(" ".toRegex(), "").toLowerCase()
        var tempNearList = ArrayList<ShopBean>()
        var tempRecommendList = ArrayList<ShopBean>()
        if (TextUtils.isEmpty(searchStr)) {
            // For an empty query, the temp variables point at the copy lists themselves; they are
            // only read by addAll below.
            tempNearList = mNearCopyList
            tempRecommendList = mRecommendCopyList
        } else{
            tempNearList.clear()
            tempRecommendList.clear()
            // match by name, pinyin initials or full pinyin
            for (i in mNearCopyList.indices) {
                val name = mNearCopyList[i].name
                if (name.indexOf(searchStr) != -1 ||
                    PinyinUtils.getFirstSpell(name).startsWith(searchStr) ||
                    PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(searchStr) ||
                    PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(searchStr) ||
                    PinyinUtils.getPingYin(name).startsWith(searchStr) ||
                    PinyinUtils.getPingYin(name).toLowerCase().startsWith(searchStr) ||
                    PinyinUtils.getPingYin(name).toUpperCase().startsWith(searchStr)
                ) {
                    tempNearList.add(mNearCopyList.get(i))
                }
            }
            for (i in mRecommendCopyList.indices) {
                val name = mRecommendCopyList[i].name
                if (name.indexOf(searchStr) != -1 ||
                    PinyinUtils.getFirstSpell(name).startsWith(searchStr) ||
                    PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(searchStr) ||
                    PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(searchStr) ||
                    PinyinUtils.getPingYin(name).startsWith(searchStr) ||
                    PinyinUtils.getPingYin(name).toLowerCase().startsWith(searchStr) ||
                    PinyinUtils.getPingYin(name).toUpperCase().startsWith(searchStr)
                ) {
                    tempRecommendList.add(mRecommendCopyList.get(i))
                }
            }
        }

        // The display lists are refilled in place because the adapters hold these instances.
        mNearList.clear()
        mNearList.addAll(tempNearList)
        mNearAdapter?.notifyDataSetChanged()
        mRecommendList.clear()
        mRecommendList.addAll(tempRecommendList)
        mRecommendAdapter?.notifyDataSetChanged()

    }

    inner class MyLocationListenner : BDAbstractLocationListener() {
        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        override fun onReceiveLocation(location: BDLocation?) {
            // A null fix is ignored, and the client keeps running until a real one arrives.
            if (location == null) {
                return
            }
            // Even without an address, the city, cityCode and coordinates below are still stored,
            // and the lists are still fetched.
            if (!location.hasAddr()) {
                tv_cur_addr.text = "定位失败，请打开GPS并重试"
            } else {
                tv_cur_addr.text = "当前位置：" + location.district + location.street + location.streetNumber
            }
            tv_selectcity.text = location.city
            mSelectedCityId = location.cityCode ?: ""
            mCurLat = location.latitude
            mCurLon = location.longitude
            getShopList()
            // The client is stopped after the fetch is issued, so later fixes do not trigger more
            // loads until it is restarted.
            mLocClient?.stop()
        }

        fun onReceivePoi(poiLocation: BDLocation) {}
    }

    fun getShopList() {
        // The two calls differ only in the last argument. Their results come back through
        // getShopListNearSuccess and getShopListRecommendSuccess.
        mPresenter?.getShopList(mSelectedCityId, "", mCurLon.toString(), mCurLat.toString(), 0)
        mPresenter?.getShopList(mSelectedCityId, "", mCurLon.toString(), mCurLat.toString(), 1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the city picker's result is handled. Null data keeps the current city, and the
        // coordinates stay from the last fix.
        if (requestCode == 276) {
            if (data == null) {
                return
            }
            tv_selectcity.text = data.getStringExtra("city_name")
            mSelectedCityId = data.getStringExtra("city_id")
            getShopList()
        }
    }

    // The server result replaces both the display list and the copy. Search text typed before the
    // response is not reapplied, so the full list shows until the next keystroke.
    override fun getShopListNearSuccess(list: List<ShopBean>) {
        mNearList.clear()
        mNearList.addAll(list)
        mNearCopyList.clear()
        mNearCopyList.addAll(list)
        mNearAdapter?.notifyDataSetChanged()

    }

    override fun getShopListRecommendSuccess(list: List<ShopBean>) {
        mRecommendList.clear()
        mRecommendList.addAll(list)
        mRecommendCopyList.clear()
        mRecommendCopyList.addAll(list)
        mRecommendAdapter?.notifyDataSetChanged()
        // INVISIBLE hides the recommended section but keeps its space in the layout.
        if (mRecommendList.size <= 0) {
            layout_shop_recommend.visibility = View.INVISIBLE
        } else {
            layout_shop_recommend.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // The client is stopped before super.onDestroy so no fix is delivered into the destroyed
        // views.
        mLocClient?.stop()
        super.onDestroy()
    }
}
