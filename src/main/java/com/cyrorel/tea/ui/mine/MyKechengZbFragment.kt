/*
 * Shows a list of MyKechengZbBean items. It follows the same cycle as its sibling fragment:
 * onViewCreated creates the adapter over mList, attaches the click listener, then requests data
 * from the injected presenter. The presenter delivers results through getMyCoursesZbSuccess, which
 * appends to mList and calls notifyDataSetChanged. A tap opens JPSZKDetailActivity for the chosen
 * item. mPresenter is force-unwrapped, so it must be injected before initPresenter or getData
 * runs.
 */
package com.cyrorel.tea.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.BaseInjectFragment
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MyKechengContract
import com.cyrorel.tea.mvp.MyKechengPresenter
import com.cyrorel.tea.mvp.MyKechengZbBean
import com.cyrorel.tea.ui.home.JPSZKDetailActivity

class MyKechengZbFragment : BaseInjectFragment<MyKechengPresenter>(), MyKechengContract.View {

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter!!.attachView(this)
    }

    /**
     * The adapter holds this same instance, so the rows, the click indices and the appended
     * results all share it.
     */
    private var mList = ArrayList<MyKechengZbBean>()
    private var mAdapter: MyKechengZbAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_activty_common_rv
    }



    companion object {
        fun newInstance(): MyKechengZbFragment {
            return MyKechengZbFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapter = MyKechengZbAdapter(mList)
        // Throws if the inflated layout lacks rv_common.
        var rvView: RecyclerView = getView()!!.findViewById(R.id.rv_common)!!
        rvView.adapter = mAdapter

        initListener()
        getData()
    }

    private fun initListener() {
        mAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                if (mList[i] == null){
                    return
                }
                // The extras "title" and "id" carry the tapped item's fields to the detail screen.
                var intent = Intent(activity, JPSZKDetailActivity::class.java)
                intent.putExtra("title",mList[i]?.title)
                intent.putExtra("id",mList[i]?.id)

                startActivity(intent)
            }
        })
    }

    private fun getData() {
        mPresenter!!.getMyCoursesZb(1)
    }

    /**
     * Results replace the rows, so a fetch for a recreated view does not repeat them.
     */
    override fun getMyCoursesZbSuccess(list: List<MyKechengZbBean>) {
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
