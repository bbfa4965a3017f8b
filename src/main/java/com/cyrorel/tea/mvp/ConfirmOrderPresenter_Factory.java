/*
 * Makes a fresh ConfirmOrderPresenter on every get(). It hands the constructor the RetrofitHelper
 * from the provider, then lets the members injector fill the presenter's injected members. Nothing
 * is cached, so two calls give two presenters.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmOrderPresenter_Factory implements Factory<ConfirmOrderPresenter> {
  private final MembersInjector<ConfirmOrderPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ConfirmOrderPresenter_Factory(
      MembersInjector<ConfirmOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ConfirmOrderPresenter get() {
    ConfirmOrderPresenter instance = new ConfirmOrderPresenter(retrofitHelperProvider.get());
    // Must come after construction: the injector sets members on an object that already exists, so
    // the constructor never sees them set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConfirmOrderPresenter> create(
      MembersInjector<ConfirmOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ConfirmOrderPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
