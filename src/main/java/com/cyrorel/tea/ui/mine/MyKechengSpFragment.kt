/*
 * Shows a list of MyKechengSpBean items. When the view exists, onViewCreated builds the adapter
 * over mList, wires item clicks and asks the injected presenter for data. The presenter answers
 * through getMyCoursesSpSuccess, which appends to that same list and refreshes the adapter.
 * mPresenter is force-unwrapped, so injection must have filled it before initPresenter and getData
 * run.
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
import com.cyrorel.tea.mvp.MyKechengSpBean
import com.cyrorel.tea.ui.home.SPKDetailActivity

class MyKechengSpFragment : BaseInjectFragment<MyKechengPresenter>(), MyKechengContract.View {
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter!!.attachView(this)
    }

    /**
     * The adapter and the click handler both read this one list instance, so appending to it in
     * place keeps rows and click indices aligned.
     */
    private var mList = ArrayList<MyKechengSpBean>()
    private var mAdapter: MyKechengSpAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_activty_common_rv
    }



    companion object {
        fun newInstance(): MyKechengSpFragment {
            return MyKechengSpFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapter = MyKechengSpAdapter(mList)
        // The layout must contain rv_common; either !! throws if the root view or the RecyclerView
        // is missing.
        var rvView: RecyclerView = getView()!!.findViewById(R.id.rv_common)!!
        rvView.adapter = mAdapter

        initListener()

        getData()
    }

    private fun initListener() {
        mAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                var intent = Intent(activity,SPKDetailActivity ::class.java)
                // The index i comes from the adapter, which lists mList itself, so it addresses
                // the tapped item. Its title and id are passed under the keys "title" and "id".
                intent.putExtra("title",mList[i].title)
                intent.putExtra("id",mList[i].id)
                startActivity(intent)
            }
        })
    }

    private fun getData() {
        mPresenter!!.getMyCoursesSp(5)
    }

    override fun getMyCoursesSpSuccess(list: List<MyKechengSpBean>) {
        // The list is cleared first, so a fetch for a recreated view does not repeat the rows.
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
