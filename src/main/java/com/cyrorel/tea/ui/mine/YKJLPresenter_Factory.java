/*
 * Dagger factory that builds YKJLPresenter instances from a provider of its RetrofitHelper
 * dependency and a members injector for its remaining injected members.
 */
package com.cyrorel.tea.ui.mine;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class YKJLPresenter_Factory implements Factory<YKJLPresenter> {
  private final MembersInjector<YKJLPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public YKJLPresenter_Factory(
      MembersInjector<YKJLPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public YKJLPresenter get() {
    // The RetrofitHelper goes into the constructor, and membersInjector runs only after the object
    // exists; every call to get builds a new presenter.
    YKJLPresenter instance = new YKJLPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<YKJLPresenter> create(
      MembersInjector<YKJLPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new YKJLPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
