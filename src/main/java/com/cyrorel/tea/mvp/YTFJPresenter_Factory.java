/*
 * Supplies YTFJPresenter instances on Dagger's request. A RetrofitHelper from the stored provider
 * goes into the constructor, and then member injection finishes the object.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class YTFJPresenter_Factory implements Factory<YTFJPresenter> {
  private final MembersInjector<YTFJPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public YTFJPresenter_Factory(
      MembersInjector<YTFJPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public YTFJPresenter get() {
    // Each call to get creates a separate presenter, because nothing is cached here.
    YTFJPresenter instance = new YTFJPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Stores the injector and provider unchecked, so a null one fails only when get runs.
   */
  public static Factory<YTFJPresenter> create(
      MembersInjector<YTFJPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new YTFJPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
