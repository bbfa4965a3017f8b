/*
 * Lists the VIP courses of the shop named by the "id" extra and lets the user sign in to one of
 * them. onCreate shows a progress dialog and sends two requests with that id: one for the shop
 * detail, which fills the shop name, and one for the courses, which dismisses the dialog and
 * refills mList. A sign tap stores its row in operPos before calling signCourse. signCourseSuccess
 * then marks that row as signed and refreshes only that row.
 */
package com.cyrorel.tea.ui.vipclass

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.VipCourse
import com.cyrorel.tea.mvp.ShopDetailBean
import com.cyrorel.tea.mvp.VipclassContract
import com.cyrorel.tea.mvp.VipclassPresenter

class VipCourseListActivity : BaseInjectActivity<VipclassPresenter>(), VipclassContract.View {

    private var mAdapter: VipCourseListAdapter? = null
    /**
     * The value is read lazily on first use in onCreate. getStringExtra yields null when the extra
     * is absent.
     */
    val id by lazy { intent.getStringExtra("id") }
    /**
     * This records the row of the last sign tap so that signCourseSuccess knows which row to
     * update.
     */
    private var operPos = 0
    private var mList: ArrayList<VipCourse> = ArrayList();
    override fun getLayout(): Int {
        return R.layout.vipclass_activity_courselist;
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "会员课"
        mAdapter = VipCourseListAdapter(mList, ScreenUtils.getScreenWidth())
        findViewById<RecyclerView>(R.id.rv_courselist).adapter = mAdapter
        initListener()
        showProgressDialog()
        mPresenter.getShopDetail(id)
        // The progress dialog is dismissed only in getShopCoursesSuccess, not when the shop detail
        // arrives.
        mPresenter.getShopCourses(id, 1)
    }

    private fun initListener() {
        mAdapter?.setOnRecyclerItemClick(object : VipCourseListAdapter.onRecyclerItemClick {
            override fun signClick(pos: Int) {
                operPos = pos
                mPresenter.signCourse(mList[pos].id)
            }
        })
    }

    override fun getShopDetailSuccess(data: ShopDetailBean) {
        findViewById<TextView>(R.id.tv_shopname).text = data.name
    }

    override fun getShopCoursesSuccess(list: List<VipCourse>) {
        dismissProgressDialog()
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

    override fun signCourseSuccess() {
        // "1" is the value the adapter checks to show the signed label. notifyItemChanged rebinds
        // just this row.
        mList.get(operPos).isSign = "1"
        mAdapter?.notifyItemChanged(operPos)
    }
}
