/*
 * Supplies TXPlayerPresenter instances to Dagger. A RetrofitHelper from the provider is handed to
 * the constructor, and then the members injector fills in the rest before the presenter is
 * returned.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TXPlayerPresenter_Factory implements Factory<TXPlayerPresenter> {
  private final MembersInjector<TXPlayerPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public TXPlayerPresenter_Factory(
      MembersInjector<TXPlayerPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public TXPlayerPresenter get() {
    // Every call to get creates a new presenter, because nothing is cached in this factory.
    TXPlayerPresenter instance = new TXPlayerPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Stores the injector and provider as passed, and a null one is only noticed at the first get.
   */
  public static Factory<TXPlayerPresenter> create(
      MembersInjector<TXPlayerPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new TXPlayerPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
