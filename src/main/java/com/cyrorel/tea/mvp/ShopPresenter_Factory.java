/*
 * Produces ShopPresenter instances for Dagger. The constructor takes a RetrofitHelper from the
 * provider, and the members injector then completes the presenter before get returns it.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopPresenter_Factory implements Factory<ShopPresenter> {
  private final MembersInjector<ShopPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ShopPresenter_Factory(
      MembersInjector<ShopPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ShopPresenter get() {
    // Each call to get yields a separate presenter, because this factory holds no instance.
    ShopPresenter instance = new ShopPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Both arguments are kept unchecked, so a null one fails only when get runs.
   */
  public static Factory<ShopPresenter> create(
      MembersInjector<ShopPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ShopPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
