/*
 * Lets the user pick a city from the application's city list, sorted by pinyin. The list can be
 * filtered by Chinese text or pinyin, jumped through by letter with the side bar, and it shows the
 * current city from Baidu location. onCreate builds a letter-tagged copy of the cities, keeps a
 * full copy in mCopyList for filtering, sorts the shown list mSortList, hands it to the adapter,
 * then starts location and wires the listeners. Filtering always refills mSortList in place from
 * mCopyList. Tapping a row sets result code 276 with the city's name and id and finishes.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MyLocationConfiguration
import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.JsonBean
import com.cyrorel.tea.utils.PinyinComparator
import com.cyrorel.tea.utils.PinyinUtils
import com.cyrorel.tea.utils.WindowSizeUtil
import com.cyrorel.tea.view.AnimationNestedScrollView
import com.cyrorel.tea.view.SideBar
import kotlinx.android.synthetic.main.mine_activity_selectcity.*

import java.util.Collections

/**
 * 选择城市
 */
class SelectCityActivity : BaseActivity() {
    /**
     * Adapter bound to mSortList; initListener must run after it is created, because the row click
     * listener is attached through it.
     */
    var mAdapter: SortAdapter? = null
    /**
     * The list the adapter shows; it is only changed in place and never reassigned, so the adapter
     * keeps seeing it.
     */
    var mSortList = ArrayList<JsonBean>()
    /**
     * Full city list that every filter searches, so cities hidden by an earlier query come back
     * when characters are deleted.
     */
    var mCopyList = ArrayList<JsonBean>()
    private lateinit var mComparator: PinyinComparator
    private var manager: LinearLayoutManager? = null

    /**
     * Scroll animation bounds in pixels, set once in onCreate from dp values.
     */
    private var LL_SEARCH_MAX_TOP_MARGIN: Float = 0f
    private var LL_SEARCH_MIN_TOP_MARGIN: Float = 0f
    private var TV_TITLE_MAX_TOP_MARGIN: Float = 0f
    private var searchLayoutParams: ViewGroup.MarginLayoutParams? = null  //第一栏搜索
    private var titleLayoutParams: ViewGroup.MarginLayoutParams? = null  //标题栏
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These params objects are kept and changed on every scroll, then assigned back to their
        // views so they lay out again.
        titleLayoutParams = search_tv_title.layoutParams as ViewGroup.MarginLayoutParams
        searchLayoutParams = search_ll_search.layoutParams as ViewGroup.MarginLayoutParams
        LL_SEARCH_MIN_TOP_MARGIN = WindowSizeUtil.Dp2Px(this, 4.5f).toFloat()
        LL_SEARCH_MAX_TOP_MARGIN = WindowSizeUtil.Dp2Px(this, 49f).toFloat()
        TV_TITLE_MAX_TOP_MARGIN = WindowSizeUtil.Dp2Px(this, 11.5f).toFloat()
        search_tv_title.text = "搜索"

        sideBar.setTextView(findViewById<TextView>(R.id.dialog))
        //实例化拼音排序比较器
        mComparator = PinyinComparator()
        mSortList.addAll(filledData(BaseApplication.instance.cityList))
        mCopyList.addAll(mSortList)
        // Sorting happens after the copy, so mCopyList keeps the input order while mSortList is in
        // pinyin order.
        Collections.sort(mSortList, mComparator)
        // 为RecyclerView填充数据
        mAdapter = SortAdapter(this, mSortList)
        rv_city.adapter = mAdapter

        // mLocClient and myListener are declared further down but initialised when the object is
        // built, so the listener already exists when it is registered here.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mLocClient = LocationClient(this)
        mLocClient?.registerLocationListener(myListener) //注册监听函数
        val option = LocationClientOption()
        option.isOpenGps = true // 打开gps
        option.coorType = "bd09ll" // 设置坐标类型
        // With a 1000 ms scan span the client would report repeatedly, but the listener stops it
        // after the first non-null fix; the relocate button starts it again.
        option.setScanSpan(1000)
        option.setAddrType("all")
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.setIsNeedLocationDescribe(true)

        mLocClient?.locOption = option
        mLocClient?.start()
        initListener()
        manager = LinearLayoutManager(activity)
        manager?.orientation = LinearLayoutManager.VERTICAL
        rv_city.layoutManager = manager
    }

    fun initListener() {
        search_sv_view.setOnAnimationScrollListener(object : AnimationNestedScrollView.OnAnimationScrollChangeListener {
            override fun onScrollChanged(dy: Float) {
                // The search bar's top margin drops one-for-one with the scroll offset and is
                // clamped at the 4.5 dp minimum, while the title moves at half speed.
                var top = LL_SEARCH_MAX_TOP_MARGIN - dy
                var tv_title_top = (TV_TITLE_MAX_TOP_MARGIN - dy * 0.5).toFloat()
                if (top < LL_SEARCH_MIN_TOP_MARGIN) {
                    top = LL_SEARCH_MIN_TOP_MARGIN
                }
                // The title fades with its margin: at dy 0 alpha is 255, at dy equal to twice
                // TV_TITLE_MAX_TOP_MARGIN it reaches 0, and negative values are clamped to 0. The
                // title margin itself is not clamped.
                var alpha = 255 * tv_title_top / TV_TITLE_MAX_TOP_MARGIN
                if (alpha < 0) {
                    alpha = 0f
                }
                search_tv_title.setTextColor(search_tv_title.textColors.withAlpha(alpha.toInt()))

                titleLayoutParams?.topMargin = tv_title_top.toInt()
                search_tv_title.layoutParams = titleLayoutParams
                searchLayoutParams?.topMargin = top.toInt()
                search_ll_search.layoutParams = searchLayoutParams
            }
        })

        mAdapter?.setOnItemClickListener(object : SortAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent()
                // position indexes mSortList, the currently filtered list, so the result matches
                // the tapped row.
                intent.putExtra("city_name", mSortList[position].name)
                intent.putExtra("city_id", mSortList[position].id)
                setResult(276, intent)
                finish()
            }
        })
        /**
         * 根据A-Z的触摸变化改变对应的集合数据position
         */
        sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // Looks up the first row for the touched letter's first character, falling back to
                // 0 when the adapter is null; -1 means no such row and nothing scrolls.
                var position = mAdapter?.getPositionForSection(s[0]) ?: 0
                if (position != -1) {
                    // The list sits inside the nested scroll view, so the outer view is scrolled
                    // to the list's own y plus that child view's y.
                    var startY = rv_city.y + rv_city.getChildAt(position).y
                    search_sv_view.smoothScrollTo(0, startY.toInt())
                }
            }
        })
        //根据输入框的变化来过滤搜索
        search_tv_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Filtering runs on every keystroke.
                filterData(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // Restarts location; the listener stops it again after the next fix.
        tv_relocate.setOnClickListener {
            mLocClient?.start()
        }
    }

    /**
     * 为列表填充数据
     *
     * @param date
     * @return
     */
    private fun filledData(date: ArrayList<JsonBean>): List<JsonBean> {
        val mSortList = ArrayList<JsonBean>()
        for (i in 0 until date.size) {
            // Each entry is a new JsonBean copying id, name, name_pinyin and parent_id, with an
            // empty string as the last argument; its letter is set below.
            val sortModel = JsonBean(date[i].id, date[i].name, date[i].name_pinyin, date[i].parent_id, "")

            //汉字转换成拼音
            val pinyin = PinyinUtils.getPingYin(date[i].name)
            // Only the first character of the full pinyin is used, upper-cased; for example, a
            // pinyin starting with "b" gives the letter "B".
            val sortString = pinyin?.substring(0, 1)?.toUpperCase()

            // 正则表达式，判断首字母是否是英文字母
            if (sortString!!.matches("[A-Z]".toRegex())) {
                sortModel.setLetters(sortString.toUpperCase())
            } else {
                sortModel.setLetters("#")
            }

            mSortList.add(sortModel)
        }
        return mSortList

    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     *
     * @param filterStr
     */
    fun filterData(filterStr: String) {
        var filterDateList: ArrayList<JsonBean>? = null
        var filterStr = filterStr

        // All spaces are removed and the query is lower-cased, so "Bei Jing" is searched as
        // "beijing".
        filterStr = filterStr.replace(" ".toRegex(), "").toLowerCase()
        filterDateList = ArrayList<JsonBean>()
        if (TextUtils.isEmpty(filterStr)) {
            // For an empty query the list is mCopyList itself, so the sort below also reorders
            // mCopyList.
            filterDateList =mCopyList
        } else {
            filterDateList!!.clear()
            // 始终在完整列表中查找，删除字符后能恢复先前被过滤掉的城市
            for (sortModel in mCopyList) {
                 val name = sortModel.name

                // A city matches when its name contains the query, or when its pinyin initials or
                // full pinyin start with it in original, lower or upper case.
                if (name.indexOf(filterStr) != -1
                        || PinyinUtils.getFirstSpell(name).startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr)
                        || PinyinUtils.getPingYin(name).startsWith(filterStr)
                        || PinyinUtils.getPingYin(name).toLowerCase().startsWith(filterStr)
                        || PinyinUtils.getPingYin(name).toUpperCase().startsWith(filterStr)//用全拼来比对
                ) {
                    filterDateList!!.add(sortModel)
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, mComparator)
        // Contents are copied into mSortList instead of replacing the reference, because the
        // adapter holds that list object.
        mSortList.clear()
        mSortList.addAll(filterDateList)
        //更新列表
        mAdapter?.notifyDataSetChanged()
    }


    private var mCurrentMode: MyLocationConfiguration.LocationMode? = null
    private var mLocClient: LocationClient? = null
    var myListener = MyLocationListenner()
    private var mSelectedCityId: String = ""

    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListenner : BDAbstractLocationListener() {
        /**
         * A null location is ignored and the client keeps running; the first real fix shows the
         * city name, stores its city code and stops further updates.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            tv_cur_city.text = location.city
            mSelectedCityId = location.cityCode ?: ""
            mLocClient?.stop()

        }

        fun onReceivePoi(poiLocation: BDLocation) {
        }
    }

    override fun onDestroy() {
        // Location is stopped before super.onDestroy, so updates end while the activity is being
        // torn down.
        mLocClient?.stop()
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_selectcity
    }
}
