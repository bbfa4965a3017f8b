/*
 * Creates MyOrderPresenter objects for Dagger. A RetrofitHelper from the stored provider goes into
 * the constructor, and then the members injector fills in the rest before the object is returned.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyOrderPresenter_Factory implements Factory<MyOrderPresenter> {
  private final MembersInjector<MyOrderPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyOrderPresenter_Factory(
      MembersInjector<MyOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyOrderPresenter get() {
    // Each call to get produces a separate presenter, and whether the helper is shared depends on
    // the provider.
    MyOrderPresenter instance = new MyOrderPresenter(retrofitHelperProvider.get());
    // Runs after the constructor, so member injection sees a presenter that already has its
    // helper.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyOrderPresenter> create(
      MembersInjector<MyOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyOrderPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
