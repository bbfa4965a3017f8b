/*
 * Creates ZSCXPresenter objects for Dagger. get pulls a RetrofitHelper from the provider,
 * constructs the presenter with it, and applies the members injector before returning it.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZSCXPresenter_Factory implements Factory<ZSCXPresenter> {
  private final MembersInjector<ZSCXPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ZSCXPresenter_Factory(
      MembersInjector<ZSCXPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ZSCXPresenter get() {
    // A new presenter is made on every call, and whether the helper is shared depends on the
    // provider.
    ZSCXPresenter instance = new ZSCXPresenter(retrofitHelperProvider.get());
    // Runs second, so member injection sees the presenter with its constructor argument already
    // set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ZSCXPresenter> create(
      MembersInjector<ZSCXPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ZSCXPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
