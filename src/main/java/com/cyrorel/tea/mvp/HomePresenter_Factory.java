/*
 * Supplies HomePresenter instances: get() passes the RetrofitHelper from the provider into the
 * constructor, injects the presenter's members and returns it. Each call yields a separate
 * presenter.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HomePresenter get() {
    HomePresenter instance = new HomePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Only stores the two dependencies. Neither is asked for anything until the first get(), so
   * making the factory triggers no provider.
   */
  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new HomePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
