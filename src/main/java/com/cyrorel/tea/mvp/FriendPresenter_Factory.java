/*
 * Builds FriendPresenter objects on demand: get() constructs one around the provider's
 * RetrofitHelper and runs the members injector on it before returning. Callers only ever receive
 * fully injected presenters.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendPresenter_Factory implements Factory<FriendPresenter> {
  private final MembersInjector<FriendPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public FriendPresenter_Factory(
      MembersInjector<FriendPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public FriendPresenter get() {
    FriendPresenter instance = new FriendPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    // Returned without caching. Wrapping this factory in a ScopedProvider, as DaggerAppComponent
    // does with its factories, would keep one instance.
    return instance;
  }

  public static Factory<FriendPresenter> create(
      MembersInjector<FriendPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new FriendPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
