/*
 * Builds MyFenxiaoPresenter objects for Dagger. The constructor receives a RetrofitHelper taken
 * from the provider, and the members injector then completes the object before get returns it.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyFenxiaoPresenter_Factory implements Factory<MyFenxiaoPresenter> {
  private final MembersInjector<MyFenxiaoPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyFenxiaoPresenter_Factory(
      MembersInjector<MyFenxiaoPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyFenxiaoPresenter get() {
    // A new presenter is made on each get, and the helper is fetched from the provider every time.
    MyFenxiaoPresenter instance = new MyFenxiaoPresenter(retrofitHelperProvider.get());
    // Injection follows construction, so injected members land on an object that already holds its
    // helper.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyFenxiaoPresenter> create(
      MembersInjector<MyFenxiaoPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyFenxiaoPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
