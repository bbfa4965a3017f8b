/*
 * Builds the dependency graph that gives each screen activity in the app its presenter, with every
 * presenter backed by the RetrofitHelper that the application-level AppComponent exposes. The
 * Builder collects an ActivityModule and an AppComponent, and the constructor then wires providers
 * and injectors in two passes, initialize followed by initialize1. Each presenter type gets a
 * chain of three links: a presenter factory that pulls RetrofitHelper through one shared provider;
 * a BaseInjectActivity injector that sets the presenter; and per-activity injectors that simply
 * delegate to that base injector. Several activities share one chain, so they receive the same
 * presenter type. Only the Activity provider is scoped, so getActivity keeps returning one
 * instance while presenters are requested afresh on each injection.
 */
package com.cyrorel.tea.di.component;

import android.app.Activity;

import com.cyrorel.tea.BaseInjectActivity;
import com.cyrorel.tea.BaseInjectActivity_MembersInjector;
import com.cyrorel.tea.Login1Activity;
import com.cyrorel.tea.LoginActivity;
import com.cyrorel.tea.MainActivity;
import com.cyrorel.tea.di.module.ActivityModule;
import com.cyrorel.tea.di.module.ActivityModule_ProvideActivityFactory;
import com.cyrorel.tea.mvp.ConfirmOrderPresenter;
import com.cyrorel.tea.mvp.ConfirmOrderPresenter_Factory;
import com.cyrorel.tea.mvp.FeedbackPresenter;
import com.cyrorel.tea.mvp.FeedbackPresenter_Factory;
import com.cyrorel.tea.mvp.JPSZKPresenter;
import com.cyrorel.tea.mvp.JPSZKPresenter_Factory;
import com.cyrorel.tea.mvp.LoginPresenter;
import com.cyrorel.tea.mvp.LoginPresenter_Factory;
import com.cyrorel.tea.mvp.MainPresenter;
import com.cyrorel.tea.mvp.MainPresenter_Factory;
import com.cyrorel.tea.mvp.MessagePresenter;
import com.cyrorel.tea.mvp.MessagePresenter_Factory;
import com.cyrorel.tea.mvp.MyFenxiaoPresenter;
import com.cyrorel.tea.mvp.MyFenxiaoPresenter_Factory;
import com.cyrorel.tea.mvp.MyKechengPresenter;
import com.cyrorel.tea.mvp.MyKechengPresenter_Factory;
import com.cyrorel.tea.mvp.MyOrderPresenter;
import com.cyrorel.tea.mvp.MyOrderPresenter_Factory;
import com.cyrorel.tea.mvp.PersonPresenter;
import com.cyrorel.tea.mvp.PersonPresenter_Factory;
import com.cyrorel.tea.mvp.SPKPresenter;
import com.cyrorel.tea.mvp.SPKPresenter_Factory;
import com.cyrorel.tea.mvp.SetPresenter;
import com.cyrorel.tea.mvp.SetPresenter_Factory;
import com.cyrorel.tea.mvp.ShopPresenter;
import com.cyrorel.tea.mvp.ShopPresenter_Factory;
import com.cyrorel.tea.mvp.TCSZPresenter;
import com.cyrorel.tea.mvp.TCSZPresenter_Factory;
import com.cyrorel.tea.mvp.TXPlayerPresenter;
import com.cyrorel.tea.mvp.TXPlayerPresenter_Factory;
import com.cyrorel.tea.mvp.VipPresenter;
import com.cyrorel.tea.mvp.VipPresenter_Factory;
import com.cyrorel.tea.mvp.VipclassPresenter;
import com.cyrorel.tea.mvp.VipclassPresenter_Factory;
import com.cyrorel.tea.mvp.XWZXPresenter;
import com.cyrorel.tea.mvp.XWZXPresenter_Factory;
import com.cyrorel.tea.mvp.YTFJPresenter;
import com.cyrorel.tea.mvp.YTFJPresenter_Factory;
import com.cyrorel.tea.mvp.ZSCXPresenter;
import com.cyrorel.tea.mvp.ZSCXPresenter_Factory;
import com.cyrorel.tea.retrofit.RetrofitHelper;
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
import com.cyrorel.tea.ui.mine.YKJLPresenter;
import com.cyrorel.tea.ui.mine.YKJLPresenter_Factory;
import com.cyrorel.tea.ui.vipclass.OpenVipSuccessActivity;
import com.cyrorel.tea.ui.vipclass.RenewVipUserActivity;
import com.cyrorel.tea.ui.vipclass.SelectShopActivity;
import com.cyrorel.tea.ui.vipclass.SubscribeSuccessActivity;
import com.cyrorel.tea.ui.vipclass.VipClassDetailActivity;
import com.cyrorel.tea.ui.vipclass.VipCourseListActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Implements the ActivityComponent contract. Every inject overload forwards to exactly one members
 * injector field, and getActivity forwards to the scoped Activity provider. An instance can only
 * be obtained through Builder.build, which guarantees that both upstream dependencies are present.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Wrapped in ScopedProvider, so the module's provide method runs at most once per component and
   * later calls return the cached Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Unscoped: each get() calls appComponent.getRetrofitHelper() again. Every presenter factory
   * below receives this same provider object.
   */
  private Provider<RetrofitHelper> getRetrofitHelperProvider;

  /**
   * Each get() asks MainPresenter_Factory for a presenter. Nothing caches the result here, so each
   * injection requests a new presenter.
   */
  private Provider<MainPresenter> mainPresenterProvider;

  /**
   * Sets the presenter member declared on BaseInjectActivity, taking the value from
   * mainPresenterProvider at injection time.
   */
  private MembersInjector<BaseInjectActivity<MainPresenter>> mainBaseInjectActivityMembersInjector;

  /**
   * Delegates wholly to the base injector, so injecting a MainActivity sets only what
   * BaseInjectActivity<MainPresenter> declares.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<BaseInjectActivity<LoginPresenter>> loginBaseInjectActivityMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  /**
   * Shares the LoginPresenter chain with LoginActivity rather than having a chain of its own.
   */
  private MembersInjector<Login1Activity> login1ActivityMembersInjector;

  private Provider<JPSZKPresenter> jPSZKPresenterProvider;

  private MembersInjector<BaseInjectActivity<JPSZKPresenter>> jpszkBaseInjectActivityMembersInjector;

  private MembersInjector<JPSZKActivity> jPSZKActivityMembersInjector;

  private Provider<XWZXPresenter> xWZXPresenterProvider;

  private MembersInjector<BaseInjectActivity<XWZXPresenter>> xwzxBaseInjectActivityMembersInjector;

  private MembersInjector<XWZXActivity> xWZXActivityMembersInjector;

  private Provider<YTFJPresenter> yTFJPresenterProvider;

  private MembersInjector<BaseInjectActivity<YTFJPresenter>> ytfjBaseInjectActivityMembersInjector;

  private MembersInjector<YTFJActivity> yTFJActivityMembersInjector;

  private Provider<ShopPresenter> shopPresenterProvider;

  private MembersInjector<BaseInjectActivity<ShopPresenter>> shopBaseInjectActivityMembersInjector;

  /**
   * SelectShopActivity is served by the ShopPresenter chain. No other activity uses that chain.
   */
  private MembersInjector<SelectShopActivity> selectShopActivityMembersInjector;

  /**
   * Reuses the JPSZK base injector, so detail screens get a JPSZKPresenter just like
   * JPSZKActivity.
   */
  private MembersInjector<JPSZKDetailActivity> jPSZKDetailActivityMembersInjector;

  private MembersInjector<YTFJDetailActivity> yTFJDetailActivityMembersInjector;

  private Provider<ConfirmOrderPresenter> confirmOrderPresenterProvider;

  private MembersInjector<BaseInjectActivity<ConfirmOrderPresenter>> confirmOrderBaseInjectActivityMembersInjector;

  private MembersInjector<ConfirmOrderActivity> confirmOrderActivityMembersInjector;

  private Provider<VipclassPresenter> vipclassPresenterProvider;

  private MembersInjector<BaseInjectActivity<VipclassPresenter>> vipclassBaseInjectActivityMembersInjector;

  private MembersInjector<VipClassDetailActivity> vipClassDetailActivityMembersInjector;

  private Provider<VipPresenter> vipPresenterProvider;

  private MembersInjector<BaseInjectActivity<VipPresenter>> vipBaseInjectActivityMembersInjector;

  private MembersInjector<OpenVipActivity> openVipActivityMembersInjector;

  private Provider<SetPresenter> setPresenterProvider;

  private MembersInjector<BaseInjectActivity<SetPresenter>> setBaseInjectActivityMembersInjector;

  private MembersInjector<SetActivity> setActivityMembersInjector;

  /**
   * SetPhoneActivity shares the SetPresenter chain with SetActivity.
   */
  private MembersInjector<SetPhoneActivity> setPhoneActivityMembersInjector;

  /**
   * VipShopSelectActivity, VipUserActivity, OpenVipSuccessActivity, SubscribeSuccessActivity and
   * RenewVipUserActivity all delegate to vipBaseInjectActivityMembersInjector, as OpenVipActivity
   * does.
   */
  private MembersInjector<VipShopSelectActivity> vipShopSelectActivityMembersInjector;

  private MembersInjector<VipUserActivity> vipUserActivityMembersInjector;

  private Provider<MyOrderPresenter> myOrderPresenterProvider;

  private MembersInjector<BaseInjectActivity<MyOrderPresenter>> myOrderBaseInjectActivityMembersInjector;

  private MembersInjector<MyOrderActivity> myOrderActivityMembersInjector;

  private Provider<YKJLPresenter> yKJLPresenterProvider;

  private MembersInjector<BaseInjectActivity<YKJLPresenter>> ykjlBaseInjectActivityMembersInjector;

  private MembersInjector<YKJLActivity> yKJLActivityMembersInjector;

  private Provider<PersonPresenter> personPresenterProvider;

  private MembersInjector<BaseInjectActivity<PersonPresenter>> personBaseInjectActivityMembersInjector;

  private MembersInjector<PersonActivity> personActivityMembersInjector;

  /**
   * SetNameActivity is served by the PersonPresenter chain.
   */
  private MembersInjector<SetNameActivity> setNameActivityMembersInjector;

  private Provider<MessagePresenter> messagePresenterProvider;

  private MembersInjector<BaseInjectActivity<MessagePresenter>> messageBaseInjectActivityMembersInjector;

  private MembersInjector<MessageActivity> messageActivityMembersInjector;

  private Provider<FeedbackPresenter> feedbackPresenterProvider;

  private MembersInjector<BaseInjectActivity<FeedbackPresenter>> feedbackBaseInjectActivityMembersInjector;

  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;

  private Provider<TXPlayerPresenter> tXPlayerPresenterProvider;

  private MembersInjector<BaseInjectActivity<TXPlayerPresenter>> txPlayerBaseInjectActivityMembersInjector;

  /**
   * TXCloudPlayerStartEndActivity, CameraPusherActivity and TXCloudPlayerActivity all receive a
   * TXPlayerPresenter through this one base injector.
   */
  private MembersInjector<TXCloudPlayerStartEndActivity> tXCloudPlayerStartEndActivityMembersInjector;

  private MembersInjector<XWZXDetailActivity> xWZXDetailActivityMembersInjector;

  private MembersInjector<OpenVipSuccessActivity> openVipSuccessActivityMembersInjector;

  private MembersInjector<CameraPusherActivity> cameraPusherActivityMembersInjector;

  private MembersInjector<SubscribeSuccessActivity> subscribeSuccessActivityMembersInjector;

  private MembersInjector<BuyJpszkSuccessActivity> buyJpszkSuccessActivityMembersInjector;

  private MembersInjector<BuyYtfjSuccessActivity> buyYtfjSuccessActivityMembersInjector;

  private MembersInjector<RenewVipUserActivity> renewVipUserActivityMembersInjector;

  private Provider<SPKPresenter> sPKPresenterProvider;

  private MembersInjector<BaseInjectActivity<SPKPresenter>> spkBaseInjectActivityMembersInjector;

  private MembersInjector<SPKActivity> sPKActivityMembersInjector;

  /**
   * SPKDetailActivity and BuySpkSuccessActivity share the SPK chain with SPKActivity.
   */
  private MembersInjector<SPKDetailActivity> sPKDetailActivityMembersInjector;

  private MembersInjector<BuySpkSuccessActivity> buySpkSuccessActivityMembersInjector;

  private Provider<TCSZPresenter> tCSZPresenterProvider;

  private MembersInjector<BaseInjectActivity<TCSZPresenter>> tcszBaseInjectActivityMembersInjector;

  private MembersInjector<TCSZActivity> tCSZActivityMembersInjector;

  private Provider<ZSCXPresenter> zSCXPresenterProvider;

  private MembersInjector<BaseInjectActivity<ZSCXPresenter>> zscxBaseInjectActivityMembersInjector;

  private MembersInjector<ZSCXResultActivity> zSCXResultActivityMembersInjector;

  private Provider<MyKechengPresenter> myKechengPresenterProvider;

  private MembersInjector<BaseInjectActivity<MyKechengPresenter>> myKechengBaseInjectActivityMembersInjector;

  private MembersInjector<MyKechengActivity> myKechengActivityMembersInjector;

  private Provider<MyFenxiaoPresenter> myFenxiaoPresenterProvider;

  private MembersInjector<BaseInjectActivity<MyFenxiaoPresenter>> myFenxiaoBaseInjectActivityMembersInjector;

  private MembersInjector<MyFenxiaoActivity> myFenxiaoActivityMembersInjector;

  /**
   * MyFenxiao2Activity shares the MyFenxiaoPresenter chain.
   */
  private MembersInjector<MyFenxiao2Activity> myFenxiao2ActivityMembersInjector;

  private MembersInjector<TXCloudPlayerActivity> tXCloudPlayerActivityMembersInjector;

  /**
   * VipCourseListActivity shares the VipclassPresenter chain with VipClassDetailActivity.
   */
  private MembersInjector<VipCourseListActivity> vipCourseListActivityMembersInjector;

  /**
   * The two passes must run in this order. initialize1 reads getRetrofitHelperProvider and several
   * base injectors (the TXPlayer, Vip, JPSZK and YTFJ ones) that only initialize assigns. Swapping
   * the calls would hand those links null.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
    initialize1(builder);
  }

  /**
   * Entry point for construction. Both activityModule and appComponent must be set on the returned
   * Builder before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters throughout. Each factory or injector receives the provider object
   * itself when it is created, so a provider field must already be assigned before anything that
   * wraps it. A presenter factory therefore comes before its base injector, and a base injector
   * before its delegating injectors.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The module instance from the builder is captured now. Because of the ScopedProvider, its
    // provide method is consulted only on the first get().
    this.provideActivityProvider =
        ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // The anonymous Factory copies builder.appComponent into its own final field at construction.
    // Later changes to the Builder therefore do not reach this provider.
    this.getRetrofitHelperProvider =
        new Factory<RetrofitHelper>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RetrofitHelper get() {
            RetrofitHelper retrofitHelper = appComponent.getRetrofitHelper();
            // AppComponent's method is not declared @Nullable, so a null result is rejected here.
            // The check fires when a presenter is first built, not when the component is built.
            if (retrofitHelper == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return retrofitHelper;
          }
        };

    // The noOp injector means no field injection runs on the presenter after construction. Its
    // RetrofitHelper arrives only through getRetrofitHelperProvider.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.<MainPresenter>noOp(), getRetrofitHelperProvider);

    // Trace for inject(MainActivity): mainActivityMembersInjector calls this injector, which calls
    // mainPresenterProvider.get(). That in turn calls MainPresenter_Factory, which pulls
    // getRetrofitHelperProvider.get(), i.e. appComponent.getRetrofitHelper(), before the presenter
    // is set on the activity.
    this.mainBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<MainPresenter>>noOp(), mainPresenterProvider);

    // delegatingTo adds no members of its own. MainActivity gets exactly the
    // BaseInjectActivity<MainPresenter> injection.
    this.mainActivityMembersInjector =
        MembersInjectors.delegatingTo(mainBaseInjectActivityMembersInjector);

    this.loginPresenterProvider =
        LoginPresenter_Factory.create(
            MembersInjectors.<LoginPresenter>noOp(), getRetrofitHelperProvider);

    this.loginBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<LoginPresenter>>noOp(), loginPresenterProvider);

    this.loginActivityMembersInjector =
        MembersInjectors.delegatingTo(loginBaseInjectActivityMembersInjector);

    // Points at the same base injector as loginActivityMembersInjector, so both login screens get
    // a LoginPresenter. Each injection still pulls its own presenter from the unscoped factory.
    this.login1ActivityMembersInjector =
        MembersInjectors.delegatingTo(loginBaseInjectActivityMembersInjector);

    this.jPSZKPresenterProvider =
        JPSZKPresenter_Factory.create(
            MembersInjectors.<JPSZKPresenter>noOp(), getRetrofitHelperProvider);

    this.jpszkBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<JPSZKPresenter>>noOp(), jPSZKPresenterProvider);

    this.jPSZKActivityMembersInjector =
        MembersInjectors.delegatingTo(jpszkBaseInjectActivityMembersInjector);

    this.xWZXPresenterProvider =
        XWZXPresenter_Factory.create(
            MembersInjectors.<XWZXPresenter>noOp(), getRetrofitHelperProvider);

    this.xwzxBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<XWZXPresenter>>noOp(), xWZXPresenterProvider);

    this.xWZXActivityMembersInjector =
        MembersInjectors.delegatingTo(xwzxBaseInjectActivityMembersInjector);

    this.yTFJPresenterProvider =
        YTFJPresenter_Factory.create(
            MembersInjectors.<YTFJPresenter>noOp(), getRetrofitHelperProvider);

    this.ytfjBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<YTFJPresenter>>noOp(), yTFJPresenterProvider);

    this.yTFJActivityMembersInjector =
        MembersInjectors.delegatingTo(ytfjBaseInjectActivityMembersInjector);

    this.shopPresenterProvider =
        ShopPresenter_Factory.create(
            MembersInjectors.<ShopPresenter>noOp(), getRetrofitHelperProvider);

    this.shopBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<ShopPresenter>>noOp(), shopPresenterProvider);

    // Shop chain wired for SelectShopActivity, the only activity here typed to ShopPresenter.
    this.selectShopActivityMembersInjector =
        MembersInjectors.delegatingTo(shopBaseInjectActivityMembersInjector);

    // Detail and purchase-success screens reuse base injectors built earlier in this method. The
    // referenced field must already be assigned at this point.
    this.jPSZKDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(jpszkBaseInjectActivityMembersInjector);

    this.yTFJDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(ytfjBaseInjectActivityMembersInjector);

    this.confirmOrderPresenterProvider =
        ConfirmOrderPresenter_Factory.create(
            MembersInjectors.<ConfirmOrderPresenter>noOp(), getRetrofitHelperProvider);

    // ConfirmOrderActivity is the only activity on this chain.
    this.confirmOrderBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<ConfirmOrderPresenter>>noOp(),
            confirmOrderPresenterProvider);

    this.confirmOrderActivityMembersInjector =
        MembersInjectors.delegatingTo(confirmOrderBaseInjectActivityMembersInjector);

    this.vipclassPresenterProvider =
        VipclassPresenter_Factory.create(
            MembersInjectors.<VipclassPresenter>noOp(), getRetrofitHelperProvider);

    this.vipclassBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<VipclassPresenter>>noOp(),
            vipclassPresenterProvider);

    this.vipClassDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(vipclassBaseInjectActivityMembersInjector);

    this.vipPresenterProvider =
        VipPresenter_Factory.create(
            MembersInjectors.<VipPresenter>noOp(), getRetrofitHelperProvider);

    this.vipBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<VipPresenter>>noOp(), vipPresenterProvider);

    this.openVipActivityMembersInjector =
        MembersInjectors.delegatingTo(vipBaseInjectActivityMembersInjector);

    this.setPresenterProvider =
        SetPresenter_Factory.create(
            MembersInjectors.<SetPresenter>noOp(), getRetrofitHelperProvider);

    this.setBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<SetPresenter>>noOp(), setPresenterProvider);

    this.setActivityMembersInjector =
        MembersInjectors.delegatingTo(setBaseInjectActivityMembersInjector);

    this.setPhoneActivityMembersInjector =
        MembersInjectors.delegatingTo(setBaseInjectActivityMembersInjector);

    // Both of these reuse the Vip chain created a few steps earlier. Moving them above
    // vipBaseInjectActivityMembersInjector's assignment would delegate to null.
    this.vipShopSelectActivityMembersInjector =
        MembersInjectors.delegatingTo(vipBaseInjectActivityMembersInjector);

    this.vipUserActivityMembersInjector =
        MembersInjectors.delegatingTo(vipBaseInjectActivityMembersInjector);

    this.myOrderPresenterProvider =
        MyOrderPresenter_Factory.create(
            MembersInjectors.<MyOrderPresenter>noOp(), getRetrofitHelperProvider);

    this.myOrderBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<MyOrderPresenter>>noOp(),
            myOrderPresenterProvider);

    this.myOrderActivityMembersInjector =
        MembersInjectors.delegatingTo(myOrderBaseInjectActivityMembersInjector);

    this.yKJLPresenterProvider =
        YKJLPresenter_Factory.create(
            MembersInjectors.<YKJLPresenter>noOp(), getRetrofitHelperProvider);

    this.ykjlBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<YKJLPresenter>>noOp(), yKJLPresenterProvider);

    this.yKJLActivityMembersInjector =
        MembersInjectors.delegatingTo(ykjlBaseInjectActivityMembersInjector);

    this.personPresenterProvider =
        PersonPresenter_Factory.create(
            MembersInjectors.<PersonPresenter>noOp(), getRetrofitHelperProvider);

    this.personBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<PersonPresenter>>noOp(), personPresenterProvider);

    this.personActivityMembersInjector =
        MembersInjectors.delegatingTo(personBaseInjectActivityMembersInjector);

    // SetName shares PersonPresenter with PersonActivity.
    this.setNameActivityMembersInjector =
        MembersInjectors.delegatingTo(personBaseInjectActivityMembersInjector);

    this.messagePresenterProvider =
        MessagePresenter_Factory.create(
            MembersInjectors.<MessagePresenter>noOp(), getRetrofitHelperProvider);

    this.messageBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<MessagePresenter>>noOp(), messagePresenterProvider);

    this.messageActivityMembersInjector =
        MembersInjectors.delegatingTo(messageBaseInjectActivityMembersInjector);

    this.feedbackPresenterProvider =
        FeedbackPresenter_Factory.create(
            MembersInjectors.<FeedbackPresenter>noOp(), getRetrofitHelperProvider);

    this.feedbackBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<FeedbackPresenter>>noOp(),
            feedbackPresenterProvider);

    this.feedbackActivityMembersInjector =
        MembersInjectors.delegatingTo(feedbackBaseInjectActivityMembersInjector);

    this.tXPlayerPresenterProvider =
        TXPlayerPresenter_Factory.create(
            MembersInjectors.<TXPlayerPresenter>noOp(), getRetrofitHelperProvider);

    // This base injector is created here but also used from initialize1, by CameraPusherActivity
    // and TXCloudPlayerActivity.
    this.txPlayerBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<TXPlayerPresenter>>noOp(),
            tXPlayerPresenterProvider);

    this.tXCloudPlayerStartEndActivityMembersInjector =
        MembersInjectors.delegatingTo(txPlayerBaseInjectActivityMembersInjector);

    // XWZXDetailActivity reuses the XWZX chain built earlier in this method.
    this.xWZXDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(xwzxBaseInjectActivityMembersInjector);

    // OpenVipSuccessActivity joins the Vip chain. More activities are attached to the same
    // injector in initialize1.
    this.openVipSuccessActivityMembersInjector =
        MembersInjectors.delegatingTo(vipBaseInjectActivityMembersInjector);
  }

  /**
   * Continues wiring from where initialize stopped. It relies on every field initialize has
   * already assigned, and it adds the SPK, TCSZ, ZSCX, MyKecheng and MyFenxiao chains.
   */
  @SuppressWarnings("unchecked")
  private void initialize1(final Builder builder) {

    // Refers to the TXPlayer base injector assigned in initialize.
    this.cameraPusherActivityMembersInjector =
        MembersInjectors.delegatingTo(txPlayerBaseInjectActivityMembersInjector);

    this.subscribeSuccessActivityMembersInjector =
        MembersInjectors.delegatingTo(vipBaseInjectActivityMembersInjector);

    this.buyJpszkSuccessActivityMembersInjector =
        MembersInjectors.delegatingTo(jpszkBaseInjectActivityMembersInjector);

    this.buyYtfjSuccessActivityMembersInjector =
        MembersInjectors.delegatingTo(ytfjBaseInjectActivityMembersInjector);

    this.renewVipUserActivityMembersInjector =
        MembersInjectors.delegatingTo(vipBaseInjectActivityMembersInjector);

    // Each new presenter factory in this pass still uses the getRetrofitHelperProvider assigned in
    // initialize.
    this.sPKPresenterProvider =
        SPKPresenter_Factory.create(
            MembersInjectors.<SPKPresenter>noOp(), getRetrofitHelperProvider);

    this.spkBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<SPKPresenter>>noOp(), sPKPresenterProvider);

    this.sPKActivityMembersInjector =
        MembersInjectors.delegatingTo(spkBaseInjectActivityMembersInjector);

    this.sPKDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(spkBaseInjectActivityMembersInjector);

    // Three SPK screens, SPKActivity, SPKDetailActivity and BuySpkSuccessActivity, delegate to one
    // base injector, so they all receive SPKPresenter instances.
    this.buySpkSuccessActivityMembersInjector =
        MembersInjectors.delegatingTo(spkBaseInjectActivityMembersInjector);

    this.tCSZPresenterProvider =
        TCSZPresenter_Factory.create(
            MembersInjectors.<TCSZPresenter>noOp(), getRetrofitHelperProvider);

    this.tcszBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<TCSZPresenter>>noOp(), tCSZPresenterProvider);

    this.tCSZActivityMembersInjector =
        MembersInjectors.delegatingTo(tcszBaseInjectActivityMembersInjector);

    this.zSCXPresenterProvider =
        ZSCXPresenter_Factory.create(
            MembersInjectors.<ZSCXPresenter>noOp(), getRetrofitHelperProvider);

    this.zscxBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<ZSCXPresenter>>noOp(), zSCXPresenterProvider);

    this.zSCXResultActivityMembersInjector =
        MembersInjectors.delegatingTo(zscxBaseInjectActivityMembersInjector);

    this.myKechengPresenterProvider =
        MyKechengPresenter_Factory.create(
            MembersInjectors.<MyKechengPresenter>noOp(), getRetrofitHelperProvider);

    this.myKechengBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<MyKechengPresenter>>noOp(),
            myKechengPresenterProvider);

    this.myKechengActivityMembersInjector =
        MembersInjectors.delegatingTo(myKechengBaseInjectActivityMembersInjector);

    this.myFenxiaoPresenterProvider =
        MyFenxiaoPresenter_Factory.create(
            MembersInjectors.<MyFenxiaoPresenter>noOp(), getRetrofitHelperProvider);

    this.myFenxiaoBaseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.<BaseInjectActivity<MyFenxiaoPresenter>>noOp(),
            myFenxiaoPresenterProvider);

    this.myFenxiaoActivityMembersInjector =
        MembersInjectors.delegatingTo(myFenxiaoBaseInjectActivityMembersInjector);

    // MyFenxiao2Activity reuses the MyFenxiao base injector assigned just above.
    this.myFenxiao2ActivityMembersInjector =
        MembersInjectors.delegatingTo(myFenxiaoBaseInjectActivityMembersInjector);

    // Reads the TXPlayer injector assigned in initialize.
    this.tXCloudPlayerActivityMembersInjector =
        MembersInjectors.delegatingTo(txPlayerBaseInjectActivityMembersInjector);

    // Reuses the Vipclass chain from initialize, so the course list and the class detail screens
    // both get a VipclassPresenter.
    this.vipCourseListActivityMembersInjector =
        MembersInjectors.delegatingTo(vipclassBaseInjectActivityMembersInjector);
  }

  /**
   * Returns the same Activity on every call to this component, because of the ScopedProvider. A
   * different component built from another module gets its own cached instance.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Must be called with a non-null activity. The injector sets the presenter obtained through the
   * chain traced on mainBaseInjectActivityMembersInjector.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(Login1Activity activity) {
    // Injects through the shared login chain, so Login1Activity receives a LoginPresenter.
    login1ActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(JPSZKActivity activity) {
    jPSZKActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(XWZXActivity activity) {
    xWZXActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(YTFJActivity activity) {
    yTFJActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SelectShopActivity activity) {
    // SelectShopActivity receives a ShopPresenter, not a Vip or Vipclass one.
    selectShopActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(JPSZKDetailActivity activity) {
    jPSZKDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(YTFJDetailActivity activity) {
    yTFJDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ConfirmOrderActivity activity) {
    confirmOrderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VipClassDetailActivity activity) {
    vipClassDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OpenVipActivity activity) {
    openVipActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetActivity activity) {
    setActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetPhoneActivity activity) {
    // Goes through the SetPresenter chain shared with SetActivity.
    setPhoneActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VipShopSelectActivity activity) {
    // Vip chain: the activity receives a VipPresenter.
    vipShopSelectActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VipUserActivity activity) {
    vipUserActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyOrderActivity activity) {
    myOrderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(YKJLActivity activity) {
    yKJLActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonActivity activity) {
    personActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetNameActivity activity) {
    // Person chain: SetNameActivity receives a PersonPresenter.
    setNameActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MessageActivity activity) {
    messageActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    feedbackActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TXCloudPlayerStartEndActivity activity) {
    // TXPlayer chain: the activity receives a TXPlayerPresenter.
    tXCloudPlayerStartEndActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(XWZXDetailActivity activity) {
    xWZXDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OpenVipSuccessActivity activity) {
    openVipSuccessActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CameraPusherActivity activity) {
    // CameraPusherActivity is also typed to the TXPlayer chain, so it receives a
    // TXPlayerPresenter.
    cameraPusherActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SubscribeSuccessActivity activity) {
    subscribeSuccessActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BuyJpszkSuccessActivity activity) {
    buyJpszkSuccessActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BuyYtfjSuccessActivity activity) {
    buyYtfjSuccessActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RenewVipUserActivity activity) {
    renewVipUserActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SPKActivity activity) {
    sPKActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SPKDetailActivity activity) {
    // SPK chain shared with SPKActivity.
    sPKDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BuySpkSuccessActivity activity) {
    buySpkSuccessActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TCSZActivity activity) {
    tCSZActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ZSCXResultActivity activity) {
    zSCXResultActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyKechengActivity activity) {
    myKechengActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyFenxiaoActivity activity) {
    myFenxiaoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyFenxiao2Activity activity) {
    // MyFenxiao chain shared with MyFenxiaoActivity.
    myFenxiao2ActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TXCloudPlayerActivity activity) {
    // Same TXPlayer base injector as the start/end player and the camera pusher screens.
    tXCloudPlayerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VipCourseListActivity activity) {
    // Vipclass chain: the activity receives a VipclassPresenter.
    vipCourseListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two upstream dependencies. The setters reject null immediately, and build()
   * rejects any dependency that was never set.
   */
  public static final class Builder {
    /**
     * Supplies the Activity that getActivity returns. Required.
     */
    private ActivityModule activityModule;

    /**
     * Source of RetrofitHelper for every presenter factory. Required.
     */
    private AppComponent appComponent;

    /**
     * Private, so callers must go through DaggerActivityComponent.builder().
     */
    private Builder() {}

    /**
     * activityModule is checked first, so when both dependencies are missing the exception names
     * activityModule. Each call returns a new component with its own scoped Activity provider.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null argument fails here with NullPointerException rather than later in build(). Calling
      // the setter again replaces the earlier module.
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Same contract as activityModule(...): null is rejected at once, a repeat call overwrites,
      // and this is returned for chaining.
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
