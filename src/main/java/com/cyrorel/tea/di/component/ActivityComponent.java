/*
 * Declares the activity-level Dagger component: one getter for the current Activity and one inject
 * method per screen type. It depends on AppComponent, whose only exposed object is the
 * RetrofitHelper. It adds ActivityModule's bindings under ActivityScope, so a scoped binding lives
 * as long as one component instance.
 */
package com.cyrorel.tea.di.component;

import android.app.Activity;

import com.cyrorel.tea.Login1Activity;
import com.cyrorel.tea.LoginActivity;
import com.cyrorel.tea.MainActivity;
import com.cyrorel.tea.di.module.ActivityModule;
import com.cyrorel.tea.di.scope.ActivityScope;
import com.cyrorel.tea.ui.home.BuyJpszkSuccessActivity;
import com.cyrorel.tea.ui.home.BuySpkSuccessActivity;
import com.cyrorel.tea.ui.home.BuyYtfjSuccessActivity;
import com.cyrorel.tea.ui.home.ConfirmOrderActivity;
import com.cyrorel.tea.ui.home.JPSZKActivity;
import com.cyrorel.tea.ui.home.JPSZKDetailActivity;
import com.cyrorel.tea.ui.home.SPKActivity;
import com.cyrorel.tea.ui.home.SPKDetailActivity;
import com.cyrorel.tea.ui.home.TCSZActivity;
import com.cyrorel.tea.ui.home.TXCloudPlayerActivity;
import com.cyrorel.tea.ui.home.TXCloudPlayerStartEndActivity;
import com.cyrorel.tea.ui.home.XWZXActivity;
import com.cyrorel.tea.ui.home.XWZXDetailActivity;
import com.cyrorel.tea.ui.home.YTFJActivity;
import com.cyrorel.tea.ui.home.YTFJDetailActivity;
import com.cyrorel.tea.ui.home.ZSCXResultActivity;
import com.cyrorel.tea.ui.home.camerapush.CameraPusherActivity;
import com.cyrorel.tea.ui.mine.FeedbackActivity;
import com.cyrorel.tea.ui.mine.MessageActivity;
import com.cyrorel.tea.ui.mine.MyFenxiao2Activity;
import com.cyrorel.tea.ui.mine.MyFenxiaoActivity;
import com.cyrorel.tea.ui.mine.MyKechengActivity;
import com.cyrorel.tea.ui.mine.MyOrderActivity;
import com.cyrorel.tea.ui.mine.OpenVipActivity;
import com.cyrorel.tea.ui.mine.PersonActivity;
import com.cyrorel.tea.ui.mine.SetActivity;
import com.cyrorel.tea.ui.mine.SetNameActivity;
import com.cyrorel.tea.ui.mine.SetPhoneActivity;
import com.cyrorel.tea.ui.mine.VipShopSelectActivity;
import com.cyrorel.tea.ui.mine.VipUserActivity;
import com.cyrorel.tea.ui.mine.YKJLActivity;
import com.cyrorel.tea.ui.vipclass.OpenVipSuccessActivity;
import com.cyrorel.tea.ui.vipclass.RenewVipUserActivity;
import com.cyrorel.tea.ui.vipclass.SelectShopActivity;
import com.cyrorel.tea.ui.vipclass.SubscribeSuccessActivity;
import com.cyrorel.tea.ui.vipclass.VipClassDetailActivity;
import com.cyrorel.tea.ui.vipclass.VipCourseListActivity;

import dagger.Component;

/**
 * Activity-level injection: hands each MAIN screen its presenter, built on the AppComponent's
 * RetrofitHelper. Implemented by DaggerActivityComponent.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

  /**
   * AppComponent exposes nothing but the RetrofitHelper, so the Activity returned here must be
   * bound in ActivityModule.
   */
  Activity getActivity();

  /**
   * MainActivity calls this from initInject through getActivityComponent(). The presenter that its
   * initPresenter attaches to the view is set by this call.
   */
  void inject(MainActivity activity);

  /**
   * Dagger picks the members to fill from the declared parameter type, so each screen needs a
   * method taking its own class. Passing a subclass to a supertype's method would fill only the
   * supertype's fields.
   */
  void inject(LoginActivity activity);

  void inject(Login1Activity activity);

  /**
   * Every screen listed gets a fresh presenter per inject call, because the members injectors draw
   * a new one each time. Two screens therefore never share presenter state.
   */
  void inject(JPSZKActivity activity);

  void inject(XWZXActivity activity);

  void inject(YTFJActivity activity);

  void inject(SelectShopActivity activity);

  void inject(JPSZKDetailActivity activity);

  void inject(YTFJDetailActivity activity);

  void inject(ConfirmOrderActivity activity);

  void inject(VipClassDetailActivity activity);

  void inject(OpenVipActivity activity);

  void inject(SetActivity activity);

  void inject(SetPhoneActivity activity);

  void inject(VipShopSelectActivity activity);

  void inject(VipUserActivity activity);

  void inject(MyOrderActivity activity);

  void inject(YKJLActivity activity);

  void inject(PersonActivity activity);

  void inject(SetNameActivity activity);

  void inject(MessageActivity activity);

  void inject(FeedbackActivity activity);

  void inject(TXCloudPlayerStartEndActivity activity);

  void inject(XWZXDetailActivity activity);

  void inject(OpenVipSuccessActivity activity);

  void inject(CameraPusherActivity activity);

  void inject(SubscribeSuccessActivity activity);

  void inject(BuyJpszkSuccessActivity activity);

  void inject(BuyYtfjSuccessActivity activity);

  void inject(RenewVipUserActivity activity);

  void inject(SPKActivity activity);

  void inject(SPKDetailActivity activity);

  void inject(BuySpkSuccessActivity activity);

  void inject(TCSZActivity activity);

  void inject(ZSCXResultActivity activity);

  void inject(MyKechengActivity activity);

  void inject(MyFenxiaoActivity activity);

  void inject(MyFenxiao2Activity activity);

  void inject(TXCloudPlayerActivity activity);

  /**
   * A screen missing from this list cannot be injected by this component, so each new screen needs
   * its own method here.
   */
  void inject(VipCourseListActivity activity);
}
