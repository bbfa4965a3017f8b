/*
 * Builds JPSZKPresenter objects for Dagger. get takes a RetrofitHelper from the stored provider,
 * passes it to the constructor, and runs the members injector on the new object before returning
 * it.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class JPSZKPresenter_Factory implements Factory<JPSZKPresenter> {
  private final MembersInjector<JPSZKPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public JPSZKPresenter_Factory(
      MembersInjector<JPSZKPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public JPSZKPresenter get() {
    // Each call to get builds a new presenter, because this factory keeps no instance of its own.
    JPSZKPresenter instance = new JPSZKPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Stores both arguments without checking them, so a null one only fails once get runs.
   */
  public static Factory<JPSZKPresenter> create(
      MembersInjector<JPSZKPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new JPSZKPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
