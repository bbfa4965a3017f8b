/*
 * Builds PersonPresenter objects for Dagger. The constructor gets a RetrofitHelper from the stored
 * provider, and the members injector then completes the presenter before get returns it.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonPresenter_Factory implements Factory<PersonPresenter> {
  private final MembersInjector<PersonPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PersonPresenter_Factory(
      MembersInjector<PersonPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PersonPresenter get() {
    // Every call to get builds a new presenter, and the helper is requested each time.
    PersonPresenter instance = new PersonPresenter(retrofitHelperProvider.get());
    // Injection comes after construction, so injected members are set on a fully built object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PersonPresenter> create(
      MembersInjector<PersonPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PersonPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
