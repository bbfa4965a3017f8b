/*
 * Runs the user's own page: a header with a background image, avatar and name, plus rows that open
 * other screens. Every row checks login first, and checkLogin opens the login screen when the user
 * is logged out. On each resume while logged in, the presenter fetches user info and the unread
 * count. getUserInfoSuccess stores the user on BaseApplication and persists it, then setViewData
 * reads it back to set the avatar, the name and which rows are visible. getUnReadNumSuccess shows
 * or hides the message badge.
 */
package com.cyrorel.tea.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectFragment
import com.cyrorel.tea.Login1Activity
import com.cyrorel.tea.R
import com.cyrorel.tea.mvp.MineContract
import com.cyrorel.tea.mvp.MinePresenter
import com.cyrorel.tea.mvp.UnReadMsgBean
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.mLoginStatus
import kotlinx.android.synthetic.main.mine_fragment.*

class MineFragment : BaseInjectFragment<MinePresenter>(), MineContract.View {
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the immersive status bar setup with top_view_mine as the status bar view.
        ImmersionBar.with(this)
            .statusBarView(R.id.top_view_mine)
            .init()
        // Loads the header background from the URL held on BaseApplication.
        GlideUtils.normalLoad(activity, BaseApplication.instance.mineTopBgUrl,R.mipmap.mine_bg,
                iv_mine_topbg)
        initListener()
        // The result is ignored here, but a logged-out user is sent to the login screen as soon as
        // the page opens.
        checkLogin()
    }
    fun initListener(){
        img_set.setOnClickListener {
            // Each row listener stops early when logged out, because checkLogin has already opened
            // the login screen.
            if (!checkLogin()){
                return@setOnClickListener
            }
         val intent = Intent(activity, SetActivity::class.java)
            startActivity(intent)

        }
        layout_vip.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
            val intent=Intent(activity, VipShopSelectActivity::class.java)
            startActivity(intent)

        }
        layout_order.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
            val intent = Intent(activity, MyOrderActivity::class.java)
            startActivity(intent)
        }

        layout_fenxiao.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
                 // Role "2" opens MyFenxiao2Activity with the user id, role "1" opens
                 // MyFenxiaoActivity, and any other role does nothing; setViewData hides this row
                 // for role "0".
                 if ("2"==BaseApplication.instance.userbean.role) {
                    val intent = Intent(activity, MyFenxiao2Activity::class.java)
                    intent.putExtra("userId", BaseApplication.instance.userbean.id)
                    startActivity(intent)
                }else if ("1"==BaseApplication.instance.userbean.role){
                    val intent = Intent(activity, MyFenxiaoActivity::class.java)
                    startActivity(intent)
                }

        }
        layout_kecheng.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
            val intent = Intent(activity, MyKechengActivity::class.java)
            startActivity(intent)
        }
        layout_zhibo.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
            val intent = Intent(activity, MyZhiboActivity::class.java)
            startActivity(intent)
        }
        layout_my.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
           val intent = Intent(activity, PersonActivity::class.java)
            startActivity(intent)
        }
        layout_msg.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
          val intent = Intent(activity, MessageActivity::class.java)
           startActivity(intent)
        }

    //意见反馈
        layout_feedback.setOnClickListener {
            if (!checkLogin()){
                return@setOnClickListener
            }
            val intent = Intent(activity, FeedbackActivity::class.java)
            startActivity(intent)
        }
    }

    // Launches Login1Activity when logged out and returns the current login state, so callers know
    // whether to go on.
    fun checkLogin():Boolean{
        if (!mLoginStatus.isLogin()){
            startActivity(Intent(activity,Login1Activity::class.java))
        }
        return mLoginStatus.isLogin()
    }

    fun setViewData(){
        var user=BaseApplication.instance.userbean
        // The avatar, name and row visibility are set only when a user object is present.
        if (user!=null){
            GlideUtils.circleLoad(activity,user.headerImg,R.mipmap.default_person, img_header_mine)
            // With an empty nickname and a phone longer than 8 characters, the name masks the
            // middle: "12345678901" gives "用户123****8901" (first three characters, four stars,
            // then the characters from index 7 on). Otherwise the nickname is shown as is, even
            // when empty.
            if (""==user.nickname&&user.phone.length>8){
                txt_name_mine.text="用户"+user.phone.substring(0,3)+"****"+user.phone.substring(7,user.phone.length)
            }else{
                txt_name_mine.text=user.nickname
            }
            // isAnchor "0" hides the live row; any other value shows it.
            if ("0"==BaseApplication.instance.userbean.isAnchor){
                layout_zhibo.visibility= View.GONE
            }else{
                layout_zhibo.visibility= View.VISIBLE
            }
            if ("0"==BaseApplication.instance.userbean.role){
                //不是分销用户的情况
                layout_fenxiao.visibility= View.GONE
            }else{
                //分销用户的情况
                layout_fenxiao.visibility= View.VISIBLE
            }

        }
    }
    // Updates the in-memory user first, then persists it with saveUser.
    fun saveUserData(data: User) {
        BaseApplication.instance.userbean = data
        BaseApplication.instance.saveUser(data)
    }
    fun reGetUnReadNum(){
        // Requests the unread count only while logged in.
        if (mLoginStatus.isLogin()){

            mPresenter.getUnReadNum()
        }

    }

    override fun getUserInfoSuccess(data: User) {
        saveUserData(data)
        setViewData()
    }

    override fun getUnReadNumSuccess(data: UnReadMsgBean) {
          // A count above zero shows the badge with the number; zero or less makes it INVISIBLE,
          // which keeps its space in the layout.
          if (data.num>0){
              tv_msg_count.visibility = View.VISIBLE
              tv_msg_count.text = data.num.toString()
          }else{
              tv_msg_count.visibility=View.INVISIBLE
          }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so changes made in screens opened from this page appear when
        // the user returns.
        if (mLoginStatus.isLogin()){
            mPresenter.getUserInfo()
            mPresenter.getUnReadNum()
        }

    }
}
