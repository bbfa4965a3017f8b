/*
 * Lists the user's live sessions for one tab. The tab index arrives through the "tabpos" argument
 * set by newInstance. onCreate builds the adapter around mList before any view exists.
 * onViewCreated attaches it, then asks the presenter for data. The presenter answers through
 * getMyLivesSuccess, which fills that same list.
 */
package com.cyrorel.tea.ui.mine

import android.os.Bundle
import android.view.View
import com.cyrorel.tea.BaseInjectFragment
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MyZhiboBean
import com.cyrorel.tea.mvp.MyZhiboContract
import com.cyrorel.tea.mvp.MyZhiboPresenter
import com.cyrorel.tea.utils.WindowSizeUtil
import kotlinx.android.synthetic.main.mine_activty_common_rv.*

class MyZhiboFragment : BaseInjectFragment<MyZhiboPresenter>(), MyZhiboContract.View  {

    override fun initInject() {
        fragmentComponent.inject(this)

    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }
    private var mTabPos=0
    private var mAdapter:MyZhiboAdapter?=null
    private val mList= ArrayList<MyZhiboBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when the fragment was created without arguments, so it then behaves as the
        // first tab.
        mTabPos=arguments?.getInt("tabpos")?:0
        mList.clear()
        // The adapter keeps a reference to mList itself, so later changes to mList show up after
        // notifyDataSetChanged without rebuilding the adapter.
        mAdapter=MyZhiboAdapter(mList,mTabPos,WindowSizeUtil.getWidth(activity))
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv_common.adapter=mAdapter
        initListener()
        getData()
    }
    fun initListener(){
        mAdapter?.setOnItemClickListener { _, _, _ ->

        }
    }
    fun getData(){
        // Maps the tab index to the value sent to the presenter: tab 0 sends 0 and tab 1 sends 2.
        // Any other index sends no request, so the list stays empty.
        if(mTabPos==0){
            mPresenter.getMyLives(0)
        }else if(mTabPos==1){
            mPresenter.getMyLives(2)
        }

    }

    override fun getLayoutId(): Int = R.layout.mine_activty_common_rv
    override fun getMyLivesSuccess(list: List<MyZhiboBean>) {
        // Results are appended to whatever is already in the list. The list is cleared only in
        // onCreate.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
    companion object {
        /**
         * Stores curPos under "tabpos", the same key onCreate reads back.
         */
        fun newInstance(curPos: Int): MyZhiboFragment {
            val fg = MyZhiboFragment()
            val bundle = Bundle()
            bundle.putInt("tabpos", curPos)
            fg.arguments = bundle
            return fg
        }
    }

}
