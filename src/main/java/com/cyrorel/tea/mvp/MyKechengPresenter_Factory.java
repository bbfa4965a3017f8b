/*
 * Supplies MyKechengPresenter instances to Dagger. get asks the provider for a RetrofitHelper,
 * hands it to the constructor, and then runs member injection on the new presenter.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyKechengPresenter_Factory implements Factory<MyKechengPresenter> {
  private final MembersInjector<MyKechengPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyKechengPresenter_Factory(
      MembersInjector<MyKechengPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyKechengPresenter get() {
    // Every call builds a new presenter, because nothing is cached in this factory.
    MyKechengPresenter instance = new MyKechengPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Both arguments are stored as passed, and a null one is only noticed at the first get.
   */
  public static Factory<MyKechengPresenter> create(
      MembersInjector<MyKechengPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyKechengPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
