/*
 * Shows a shop's member courses as an expandable list grouped by class date, under a header
 * holding a banner carousel and a join image. With no shop chosen (empty shopId) it gets location
 * permissions and starts a Baidu location client. The first usable fix goes to the presenter's
 * getShopList, and getShopListNearSuccess stores the first returned shop in mLoginStatus before
 * calling refreshData. refreshData asks the presenter for banners and courses, whose success
 * callbacks refill mBannerList and mList and redraw. Permission grants all come back through
 * onGranted, which uses operGrantedFlag and locationTag to resume scanning, locating or shop
 * selection; shop choices and scan results return through onActivityResult.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CaptureActivity
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.cyrorel.tea.BaseInjectFragment
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.BannerBean
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.mvp.ShopBean
import com.cyrorel.tea.mvp.VipclassBean
import com.cyrorel.tea.mvp.VipclassContract
import com.cyrorel.tea.mvp.VipclassPresenter
import com.cyrorel.tea.utils.GlideImageLoader
import com.cyrorel.tea.utils.Utility
import com.cyrorel.tea.utils.mLoginStatus

import java.util.ArrayList

import kotlinx.android.synthetic.main.vipclass_fragment.*

/**
 * des:会员课首页
 */
class VipclassFragment : BaseInjectFragment<VipclassPresenter>(), VipclassContract.View, PermissionUtils.SimpleCallback {


    // Lives in the header view inflated in onViewCreated, not in the fragment layout, so it stays
    // null until that header exists.
    private var banner_vipclass: Banner? = null
    // Tells onGranted which action a location-permission grant resumes: true (set by
    // startLocation) runs initLocation, false (set by toSelectShopAc) opens SelectShopActivity.
    var locationTag = false
    private var mAdapter: VipclassAdapter? = null
    private var mCurrentMode: LocationMode? = null
    /**
     * 百度地图
     */
    private var mLocClient: LocationClient? = null
    private var mVipJoinImg: ImageView? = null
    // 3 marks the pending request as the scanner's camera and storage request; 0 marks a location
    // request, after which onGranted falls through to locationTag.
    var operGrantedFlag = 0
    // Every entry must already be granted for startLocation and toSelectShopAc to go ahead without
    // a request.
    private val PERMISSIONS_LOCATION = arrayOf("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    /**
     * 申请写入权限
     */
    private val PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

    /**
     * 轮播图
     */
    private val mBannerList: MutableList<BannerBean> = ArrayList()
    // Rebuilt from mBannerList on each setBanner call in the same order, so a banner click
    // position indexes straight back into mBannerList.
    private var mImageUrlList: ArrayList<String> = ArrayList()
    // The adapter holds this same list object, so it is cleared and refilled in place and never
    // reassigned.
    private val mList: ArrayList<VipclassBean> = ArrayList()
    // One listener instance is registered with each new client that initLocation creates.
    var myListener: MyLocationListenner = MyLocationListenner()

    override fun getLayoutId(): Int {
        return R.layout.vipclass_fragment
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //进行沉浸式设置
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view_vipclass)
                .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，不写默认为亮色
                .init()//这个方法是初始化
        text_title.text = "会员课"
        btn_right.visibility = View.VISIBLE
        btn_right.setImageResource(R.mipmap.saoma)
        // Passing mList itself is what lets getShopCoursesSuccess refresh the list by mutating it
        // and calling notifyDataSetChanged.
        mAdapter = VipclassAdapter(activity, mList)
        expanLv_class.setAdapter(mAdapter)

        val view = LayoutInflater.from(activity).inflate(R.layout.vipclass_fragment_header, null)
        mVipJoinImg = view.findViewById(R.id.iv_vip_join)
        banner_vipclass = view.findViewById(R.id.banner_vipclass)
        // The header is attached before any data arrives, so the banner can be filled later
        // through banner_vipclass.
        expanLv_class.addHeaderView(view)
        // An empty shopId means no shop is chosen yet, so the fragment locates the user to find
        // one instead of loading courses.
        if ("" == mLoginStatus.shopId) {
            startLocation()
        } else {
            refreshData()
        }
        initListener()
    }

    /**
     * 加载轮播图
     */
    fun setBanner() {
        // An empty banner list hides the whole carousel instead of showing an empty one.
        if (mBannerList.size > 0) {
            banner_vipclass?.visibility = View.VISIBLE
            mImageUrlList.clear()
            for (i in 0 until mBannerList.size) {
                mImageUrlList.add(mBannerList.get(i).img)
            }
            // Slides change every 5000 ms while autoplay runs.
            banner_vipclass?.setImages(mImageUrlList)
                    ?.setImageLoader(GlideImageLoader())
                    ?.setDelayTime(5000)
                    ?.start()
            banner_vipclass?.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // 只有类型 "1" 跳转到课程详情
                    if ("1" == mBannerList.get(position).reqType) {
                        // The banner's reqContent is used as the course id, with a fixed title.
                        toVipclassDetailAc("会员课", mBannerList.get(position).reqContent)
                    }
                }

            })
        } else {
            banner_vipclass?.visibility = View.GONE
        }
    }

    // Called with true after every course load, so all date groups open; the group click listener
    // returning true keeps them open.
    private fun operGroupExpand(needExpand: Boolean) {
        for (i in 0..mList.size - 1) {
            if (needExpand) {
                expanLv_class.expandGroup(i)
            } else {
                expanLv_class.collapseGroup(i)
            }
        }
    }

    fun initListener() {
        layout_switch_shop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toSelectShopAc()
            }
        })
        mVipJoinImg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, ContactShopActivity::class.java))
            }
        })
        expanLv_class.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            //分组的点击监听，分组不可收起
            override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
                // Returning true consumes the click, so the list's default expand/collapse toggle
                // never runs.
                return true
            }
        })
        expanLv_class.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            //子选项的点击监听
            override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, l: Long): Boolean {
                // Each group holds only the courses grouped under its date in
                // getShopCoursesSuccess.
                toVipclassDetailAc(mList.get(groupPosition).dayItem.get(childPosition).name, mList.get(groupPosition).dayItem.get(childPosition).id);
                return true
            }

        })
        refresh_vipclass.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // With no shop the spinner is cleared at once, because this path waits for a
                // location fix; with a shop it is cleared by getShopBannerSuccess,
                // getShopCoursesSuccess or showErrorMsg.
                if ("" == mLoginStatus.shopId) {
                    startLocation()
                    refresh_vipclass.isRefreshing = false
                } else {
                    refreshData()
                }
            }
        })
        btn_right?.setOnClickListener(View.OnClickListener {
            //6.0以上系统判断权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    toCaptureActivity()
                } else {
                    // Flag 3 makes onGranted open the scanner instead of a location action.
                    operGrantedFlag = 3
                    PermissionUtils.permission(*PERMISSIONS_STORAGE).callback(this).request()
                }
            } else {
                //6.0以下系统直接进行操作
                toCaptureActivity()
            }
        })
    }

    /**
     * 跳到二维码扫描activity
     */
    fun toCaptureActivity() {
        // This request code is matched in onActivityResult to read the scan result.
        startActivityForResult(Intent(activity, CaptureActivity::class.java), 0X11B)
    }

    fun startLocation() {
        //6.0以上系统判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                initLocation()
            } else {
                // Set before the request so a grant resumes locating rather than shop selection.
                locationTag = true
                operGrantedFlag = 0
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            //6.0以下系统直接进行操作
            initLocation()
        }
    }

    fun toSelectShopAc() {
        //6.0以上系统判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_LOCATION)) {
                // The shop choice is picked up in onActivityResult by its result code, not by this
                // request code.
                startActivityForResult(Intent(activity, SelectShopActivity::class.java), 0X116)
            } else {
                locationTag = false
                operGrantedFlag = 0
                PermissionUtils.permission(*PERMISSIONS_LOCATION).callback(this).request()
            }
        } else {
            //6.0以下系统直接进行操作
            startActivityForResult(Intent(activity, SelectShopActivity::class.java), 0X116)
        }
    }

    fun toVipclassDetailAc(title: String, id: String) {
        var intent = Intent(activity, VipClassDetailActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * 加载数据
     */
    fun refreshData() {
        // The join image is only shown once a shop is known.
        mVipJoinImg?.visibility = View.VISIBLE
        tv_shopname_vip.text = mLoginStatus.shopName
        mPresenter.getShopBanner(mLoginStatus.shopId)
        mPresenter.getShopCourses(mLoginStatus.shopId, null)
    }

    /**
     * 定位
     */
    fun initLocation() {
        mCurrentMode = LocationMode.NORMAL
        // An earlier client still waiting for its first fix is stopped before the new one.
        mLocClient?.stop()
        // 定位初始化
        mLocClient = LocationClient(activity)
        mLocClient?.registerLocationListener(myListener)
        //设置定位参数
        val option = LocationClientOption()
        option.isOpenGps = true// 打开gps
        option.coorType = "bd09ll" // 设置坐标类型
        // A 1000 ms scan span keeps fixes coming until the listener stops the client after its
        // first non-null fix.
        option.setScanSpan(1000) // 设置扫描间隔，单位是毫秒
        option.setAddrType("all")//返回的定位结果包含地址信息
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving
        option.isNeedLocationDescribe = true//返回的定位结果包含位置描述
        mLocClient?.setLocOption(option)
        mLocClient?.start()
    }

    // Only the first entry is used; an empty list leaves the shop unset and nothing is loaded.
    override fun getShopListNearSuccess(list: List<ShopBean>) {
        if (list.size > 0) {
            mLoginStatus.shopName = list.get(0).name
            mLoginStatus.shopId = list.get(0).id
            mLoginStatus.shopDistance = list.get(0).distance
            mLoginStatus.shopLon = list.get(0).lon
            mLoginStatus.shopLat = list.get(0).lat
            mLoginStatus.shopStartTime = list.get(0).startTime
            mLoginStatus.shopEndTime = list.get(0).endTime
            mLoginStatus.shopPhone = list.get(0).phone
            mLoginStatus.shopAddr = list.get(0).address
            refreshData()
        }
    }

    override fun getShopBannerSuccess(list: List<BannerBean>) {
        refresh_vipclass.isRefreshing = false
        mBannerList.clear()
        mBannerList.addAll(list)
        setBanner()
    }

    override fun getShopCoursesSuccess(list: List<VipCourse>) {
        // mutableMapOf keeps insertion order, so groups follow each date's first appearance;
        // courses dated A, B, A give group A with two courses, then group B with one.
        var map: MutableMap<String, MutableList<VipCourse>> = mutableMapOf()
        for (item in list) {
            if (map.containsKey(item.classDate)) {
                var itemList: MutableList<VipCourse> = map.get(item.classDate)!!
                itemList.add(item)
                map.put(item.classDate, itemList)
            } else {
                var itemList: MutableList<VipCourse> = mutableListOf()
                itemList.add(item)
                map.put(item.classDate, itemList)
            }
        }
        refresh_vipclass.isRefreshing = false
        mList.clear()
        //遍历map集合
        for ((key, value) in map) {
            //先输出map集合的key
            println("$key -> $value")
            // Each group title joins the formatted date and its weekday, both derived from the
            // same classDate key.
            mList.add(VipclassBean(Utility.formatDate2(key) + " " + Utility.getWeek(key), value))
            Log.v("lff", value.toString())
        }
        mAdapter?.notifyDataSetChanged()
        // Expanding after notifyDataSetChanged lets the new groups exist before expandGroup is
        // called on them.
        operGroupExpand(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code and non-null data are checked, so any returning activity with this
        // result code replaces the stored shop.
        if (resultCode == 0X112 && data != null) {
            mLoginStatus.shopName = data.getStringExtra("selectShopName")
            mLoginStatus.shopId = data.getStringExtra("selectShopId")
            mLoginStatus.shopDistance = data.getStringExtra("selectShopDistance")
            mLoginStatus.shopLon = data.getStringExtra("selectShopLon")
            mLoginStatus.shopLat = data.getStringExtra("selectShopLat")
            mLoginStatus.shopStartTime = data.getStringExtra("selectShopStartTime")
            mLoginStatus.shopEndTime = data.getStringExtra("selectShopEndTime")
            mLoginStatus.shopPhone = data.getStringExtra("selectShopPhone")
            mLoginStatus.shopAddr = data.getStringExtra("selectShopAddr")
            //加载数据
            refreshData()
        }
        // Matches the scanner request from toCaptureActivity; results without extras are ignored.
        if (requestCode == 0X11B && data != null) {
            if (null != data.extras) {
                val result: String = data.getStringExtra("SCAN_RESULT")// 二维码解析结果
                // 扫描结果地址
                if (result.contains("vip.sign")) {
                    //获取地址中的课程id
                    val intent = Intent(activity, VipCourseListActivity::class.java)
                    // Takes everything after the first "=": a result "vip.sign?id=42" yields "42".
                    // With no "=", indexOf gives -1 and the whole string is used.
                    val id = result.substring(result.indexOf("=") + 1, result.length)
                    intent.putExtra("id", id)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Autoplay is started on each resume and stopped in onPause. The banner then does not cycle
        // while the fragment is in the background.
        banner_vipclass?.startAutoPlay()
        if ("" == mLoginStatus.shopId) {
        } else {
        }
    }

    override fun onGranted() {
        // A scanner grant takes priority; any other grant is treated as a location request.
        if (operGrantedFlag == 3) {
            toCaptureActivity()
        } else {
            if (locationTag) {
                initLocation()
            } else {
                startActivityForResult(Intent(activity, SelectShopActivity::class.java), 0X116)
            }
        }
    }

    override fun onDenied() {
        // Any denial only shows this toast; the pending scan, location or shop selection is
        // dropped.
        ToastUtils.showLong("请授予应用所需权限,否则无法获取数据")
    }

    inner class MyLocationListenner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // A null fix is ignored without stopping the client, so the next scan delivers another
            // try.
            if (location == null) {
                return
            }
            // Without an address the message is shown, but the coordinates are still sent for a
            // shop search.
            if (!location.hasAddr()) {
                tv_shopname_vip.text = "定位失败，请打开GPS并重试"
            }
            // A missing city code is sent as an empty string.
            mPresenter.getShopList(location.cityCode ?: "", "", location.longitude.toString(), location.latitude.toString(), 0)
            // Stopping after the first usable fix keeps the 1000 ms scan span from sending
            // repeated shop searches.
            mLocClient?.stop()
        }

        fun onReceivePoi(poiLocation: BDLocation) {}
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startAutoPlay in onResume.
        banner_vipclass?.stopAutoPlay()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // The qualified super call runs BaseInjectFragment's version before this override adds its
        // own step.
        super<BaseInjectFragment>.showErrorMsg(code, msg)
        // Whatever request failed, the pull-to-refresh spinner is cleared so it does not spin
        // forever.
        refresh_vipclass?.isRefreshing = false
    }

    override fun onDestroy() {
        // The client is stopped before the fragment is torn down, so no fix reaches the listener
        // after destruction.
        mLocClient?.stop()
        super.onDestroy()
    }
}
