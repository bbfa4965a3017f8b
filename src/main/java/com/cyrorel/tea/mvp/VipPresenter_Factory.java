/*
 * Creates VipPresenter objects for Dagger. get obtains a RetrofitHelper from the provider,
 * constructs the presenter with it, and then runs member injection.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class VipPresenter_Factory implements Factory<VipPresenter> {
  private final MembersInjector<VipPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public VipPresenter_Factory(
      MembersInjector<VipPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public VipPresenter get() {
    // Each call produces a separate presenter, and whether the helper is shared depends on the
    // provider.
    VipPresenter instance = new VipPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * The arguments are stored unchecked, so a null one fails only when get runs.
   */
  public static Factory<VipPresenter> create(
      MembersInjector<VipPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new VipPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
