/*
 * Produces VipclassPresenter instances for Dagger. The constructor receives a RetrofitHelper from
 * the stored provider, and the members injector then completes the object before get hands it
 * back.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class VipclassPresenter_Factory implements Factory<VipclassPresenter> {
  private final MembersInjector<VipclassPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public VipclassPresenter_Factory(
      MembersInjector<VipclassPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public VipclassPresenter get() {
    // A new presenter comes out of every get, because this factory keeps no instance.
    VipclassPresenter instance = new VipclassPresenter(retrofitHelperProvider.get());
    // Injection runs after construction, so injected members are set on a presenter that already
    // holds its helper.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<VipclassPresenter> create(
      MembersInjector<VipclassPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new VipclassPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
