/*
 * Turns a RetrofitHelper provider and a members injector into MinePresenter instances for Dagger.
 * get constructs the presenter with the helper and then injects its members.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinePresenter_Factory implements Factory<MinePresenter> {
  private final MembersInjector<MinePresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MinePresenter_Factory(
      MembersInjector<MinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MinePresenter get() {
    // Each call to get creates a new presenter, because this factory holds no instance.
    MinePresenter instance = new MinePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Stores both arguments unchecked, so a null one fails only when get runs.
   */
  public static Factory<MinePresenter> create(
      MembersInjector<MinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MinePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
