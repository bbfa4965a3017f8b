/*
 * Builds TCSZPresenter objects on Dagger's request. get fetches a RetrofitHelper from the stored
 * provider, passes it to the constructor, and applies member injection to the result.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TCSZPresenter_Factory implements Factory<TCSZPresenter> {
  private final MembersInjector<TCSZPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public TCSZPresenter_Factory(
      MembersInjector<TCSZPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public TCSZPresenter get() {
    // A new presenter is built on every call, and the helper is fetched each time.
    TCSZPresenter instance = new TCSZPresenter(retrofitHelperProvider.get());
    // Injection follows construction, so injected members land on an object that already has its
    // helper.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TCSZPresenter> create(
      MembersInjector<TCSZPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new TCSZPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
