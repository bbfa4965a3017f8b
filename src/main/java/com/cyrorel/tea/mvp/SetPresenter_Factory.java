/*
 * Creates SetPresenter objects for Dagger. get pulls a RetrofitHelper from the stored provider,
 * builds the presenter with it, and then runs the members injector on it.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPresenter_Factory implements Factory<SetPresenter> {
  private final MembersInjector<SetPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetPresenter_Factory(
      MembersInjector<SetPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetPresenter get() {
    // A new presenter is made on every call, and whether the helper is shared depends on the
    // provider.
    SetPresenter instance = new SetPresenter(retrofitHelperProvider.get());
    // Runs second, so member injection always sees the constructor argument already set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SetPresenter> create(
      MembersInjector<SetPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
