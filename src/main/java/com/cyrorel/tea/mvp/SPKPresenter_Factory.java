/*
 * Supplies SPKPresenter instances to Dagger. A RetrofitHelper from the provider goes to the
 * constructor, and then member injection finishes the object before it is returned.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SPKPresenter_Factory implements Factory<SPKPresenter> {
  private final MembersInjector<SPKPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SPKPresenter_Factory(
      MembersInjector<SPKPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SPKPresenter get() {
    // Each call creates a new presenter, because nothing is cached here.
    SPKPresenter instance = new SPKPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * The arguments are stored as given, and a null one is only noticed at the first get.
   */
  public static Factory<SPKPresenter> create(
      MembersInjector<SPKPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SPKPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
