/*
 * Produces MyZhiboPresenter instances on Dagger's request. get takes a RetrofitHelper from the
 * provider, constructs the presenter with it, and applies member injection before handing it back.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyZhiboPresenter_Factory implements Factory<MyZhiboPresenter> {
  private final MembersInjector<MyZhiboPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyZhiboPresenter_Factory(
      MembersInjector<MyZhiboPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyZhiboPresenter get() {
    // A new presenter comes out of every call, because this factory keeps no instance.
    MyZhiboPresenter instance = new MyZhiboPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Stores the injector and provider unchecked, so a null one fails only when get runs.
   */
  public static Factory<MyZhiboPresenter> create(
      MembersInjector<MyZhiboPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyZhiboPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
