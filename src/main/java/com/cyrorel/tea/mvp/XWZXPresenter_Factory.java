/*
 * Builds XWZXPresenter objects for Dagger. get takes a RetrofitHelper from the provider, hands it
 * to the constructor, and then runs the members injector before returning.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class XWZXPresenter_Factory implements Factory<XWZXPresenter> {
  private final MembersInjector<XWZXPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public XWZXPresenter_Factory(
      MembersInjector<XWZXPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public XWZXPresenter get() {
    // Every call builds a new presenter, and the helper is requested each time.
    XWZXPresenter instance = new XWZXPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Both arguments are kept as given, and a null one is only noticed at the first get.
   */
  public static Factory<XWZXPresenter> create(
      MembersInjector<XWZXPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new XWZXPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
