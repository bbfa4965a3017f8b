/*
 * Wires presenters into seven fragment types for one FragmentComponent. The Builder takes a
 * FragmentModule and an AppComponent, build() checks both, and the constructor runs initialize
 * once. initialize links a chain for each presenter type: the RetrofitHelper provider feeds a
 * presenter factory, that factory feeds a BaseInjectFragment injector, and each fragment's
 * injector forwards to it. The inject overloads pass the fragment down the matching chain. Nothing
 * here caches presenters, so each inject call constructs a new presenter, while the RetrofitHelper
 * under it is fetched from the AppComponent each time.
 */
package com.cyrorel.tea.di.component;

import com.cyrorel.tea.BaseInjectFragment;
import com.cyrorel.tea.BaseInjectFragment_MembersInjector;
import com.cyrorel.tea.di.module.FragmentModule;
import com.cyrorel.tea.mvp.FriendPresenter;
import com.cyrorel.tea.mvp.FriendPresenter_Factory;
import com.cyrorel.tea.mvp.HomePresenter;
import com.cyrorel.tea.mvp.HomePresenter_Factory;
import com.cyrorel.tea.mvp.MinePresenter;
import com.cyrorel.tea.mvp.MinePresenter_Factory;
import com.cyrorel.tea.mvp.MyKechengPresenter;
import com.cyrorel.tea.mvp.MyKechengPresenter_Factory;
import com.cyrorel.tea.mvp.MyZhiboPresenter;
import com.cyrorel.tea.mvp.MyZhiboPresenter_Factory;
import com.cyrorel.tea.mvp.VipclassPresenter;
import com.cyrorel.tea.mvp.VipclassPresenter_Factory;
import com.cyrorel.tea.retrofit.RetrofitHelper;
import com.cyrorel.tea.ui.Friend.FriendFragment;
import com.cyrorel.tea.ui.home.HomeFragment;
import com.cyrorel.tea.ui.mine.MineFragment;
import com.cyrorel.tea.ui.mine.MyKechengSpFragment;
import com.cyrorel.tea.ui.mine.MyKechengZbFragment;
import com.cyrorel.tea.ui.mine.MyZhiboFragment;
import com.cyrorel.tea.ui.vipclass.VipclassFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger-style component for fragment-level injection. Each fragment gets a MembersInjector that
 * hands it a presenter built from the shared RetrofitHelper of the parent AppComponent. One
 * instance is made per build() call.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Shared by all six presenter factories, and the only place this component reads from the
   * AppComponent.
   */
  private Provider<RetrofitHelper> getRetrofitHelperProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<BaseInjectFragment<HomePresenter>> homeBaseInjectFragmentMembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private Provider<VipclassPresenter> vipclassPresenterProvider;

  private MembersInjector<BaseInjectFragment<VipclassPresenter>> vipclassBaseInjectFragmentMembersInjector;

  private MembersInjector<VipclassFragment> vipclassFragmentMembersInjector;

  private Provider<FriendPresenter> friendPresenterProvider;

  private MembersInjector<BaseInjectFragment<FriendPresenter>> friendBaseInjectFragmentMembersInjector;

  private MembersInjector<FriendFragment> friendFragmentMembersInjector;

  private Provider<MinePresenter> minePresenterProvider;

  private MembersInjector<BaseInjectFragment<MinePresenter>> mineBaseInjectFragmentMembersInjector;

  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  private Provider<MyKechengPresenter> myKechengPresenterProvider;

  private MembersInjector<BaseInjectFragment<MyKechengPresenter>> myKechengBaseInjectFragmentMembersInjector;

  private MembersInjector<MyKechengSpFragment> myKechengSpFragmentMembersInjector;

  private MembersInjector<MyKechengZbFragment> myKechengZbFragmentMembersInjector;

  private Provider<MyZhiboPresenter> myZhiboPresenterProvider;

  private MembersInjector<BaseInjectFragment<MyZhiboPresenter>> myZhiboBaseInjectFragmentMembersInjector;

  private MembersInjector<MyZhiboFragment> myZhiboFragmentMembersInjector;

  /**
   * Private: only Builder.build() calls it, after both dependencies have been checked.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor. Fields are assigned in dependency order, and each create() or
   * delegatingTo() takes the value of a field already set above it. Moving a statement ahead of
   * the field it reads would pass null into that factory or injector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Unscoped, so each get() asks the AppComponent again; the AppComponent's own scope makes it
    // the same RetrofitHelper every time.
    this.getRetrofitHelperProvider =
        new Factory<RetrofitHelper>() {
          // Captured when initialize creates this factory, so setting another AppComponent on the
          // Builder afterwards does not reach this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RetrofitHelper get() {
            RetrofitHelper retrofitHelper = appComponent.getRetrofitHelper();
            // The check runs on each get(), which happens when a presenter is created during
            // inject, not at build(). A null helper from the AppComponent therefore surfaces as an
            // exception thrown from an inject call.
            if (retrofitHelper == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return retrofitHelper;
          }
        };

    // As in DaggerActivityComponent: an unscoped presenter factory, an injector that sets the
    // presenter field declared on BaseInjectFragment, and a forwarding injector per fragment.
    this.homePresenterProvider =
        HomePresenter_Factory.create(
            MembersInjectors.<HomePresenter>noOp(), getRetrofitHelperProvider);

    // Holds the provider rather than a presenter, so a presenter is made only when a fragment is
    // injected, not when this component is built.
    this.homeBaseInjectFragmentMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.<BaseInjectFragment<HomePresenter>>noOp(), homePresenterProvider);

    this.homeFragmentMembersInjector =
        MembersInjectors.delegatingTo(homeBaseInjectFragmentMembersInjector);

    this.vipclassPresenterProvider =
        VipclassPresenter_Factory.create(
            MembersInjectors.<VipclassPresenter>noOp(), getRetrofitHelperProvider);

    this.vipclassBaseInjectFragmentMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.<BaseInjectFragment<VipclassPresenter>>noOp(),
            vipclassPresenterProvider);

    this.vipclassFragmentMembersInjector =
        MembersInjectors.delegatingTo(vipclassBaseInjectFragmentMembersInjector);

    this.friendPresenterProvider =
        FriendPresenter_Factory.create(
            MembersInjectors.<FriendPresenter>noOp(), getRetrofitHelperProvider);

    this.friendBaseInjectFragmentMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.<BaseInjectFragment<FriendPresenter>>noOp(), friendPresenterProvider);

    this.friendFragmentMembersInjector =
        MembersInjectors.delegatingTo(friendBaseInjectFragmentMembersInjector);

    // With noOp as the members injector, the injectMembers step in MinePresenter_Factory.get()
    // does nothing, so the presenter has only what its constructor set from the RetrofitHelper.
    this.minePresenterProvider =
        MinePresenter_Factory.create(
            MembersInjectors.<MinePresenter>noOp(), getRetrofitHelperProvider);

    this.mineBaseInjectFragmentMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.<BaseInjectFragment<MinePresenter>>noOp(), minePresenterProvider);

    this.mineFragmentMembersInjector =
        MembersInjectors.delegatingTo(mineBaseInjectFragmentMembersInjector);

    this.myKechengPresenterProvider =
        MyKechengPresenter_Factory.create(
            MembersInjectors.<MyKechengPresenter>noOp(), getRetrofitHelperProvider);

    this.myKechengBaseInjectFragmentMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.<BaseInjectFragment<MyKechengPresenter>>noOp(),
            myKechengPresenterProvider);

    // Both course tabs use MyKechengPresenter and share its injector; each injection still gets
    // a new presenter.
    this.myKechengSpFragmentMembersInjector =
        MembersInjectors.delegatingTo(myKechengBaseInjectFragmentMembersInjector);

    // A separate field, but it behaves the same as the Sp injector: both forward to the same
    // injector object.
    this.myKechengZbFragmentMembersInjector =
        MembersInjectors.delegatingTo(myKechengBaseInjectFragmentMembersInjector);

    this.myZhiboPresenterProvider =
        MyZhiboPresenter_Factory.create(
            MembersInjectors.<MyZhiboPresenter>noOp(), getRetrofitHelperProvider);

    this.myZhiboBaseInjectFragmentMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.<BaseInjectFragment<MyZhiboPresenter>>noOp(),
            myZhiboPresenterProvider);

    this.myZhiboFragmentMembersInjector =
        MembersInjectors.delegatingTo(myZhiboBaseInjectFragmentMembersInjector);
  }

  /**
   * Synchronous: the fragment's presenter is created and set before this returns. A second call on
   * the same fragment replaces it with another new presenter.
   */
  @Override
  public void inject(HomeFragment fragment) {
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VipclassFragment fragment) {
    vipclassFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FriendFragment fragment) {
    friendFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MineFragment fragment) {
    mineFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MyKechengSpFragment fragment) {
    myKechengSpFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MyKechengZbFragment fragment) {
    myKechengZbFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Last of the seven overloads. Adding a fragment type needs a method in FragmentComponent, new
   * fields and wiring in initialize, and an override here.
   */
  @Override
  public void inject(MyZhiboFragment fragment) {
    myZhiboFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Both the module and the AppComponent are required. build() rejects missing ones, and the
   * setters reject null.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    /**
     * Read once, by the field initializer of the RetrofitHelper factory in initialize.
     */
    private AppComponent appComponent;

    private Builder() {}

    /**
     * fragmentModule is checked first, so with neither value set the message names fragmentModule.
     * Each call builds a separate component with its own providers over the same AppComponent.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Throws at once on null, so build() never receives a null that was passed in. A second call
     * replaces the earlier module.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    /**
     * Returns the same Builder, so the two setters chain in either order before build().
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
