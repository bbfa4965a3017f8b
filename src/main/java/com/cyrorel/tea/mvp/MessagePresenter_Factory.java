/*
 * Produces MessagePresenter objects on Dagger's request. get obtains a RetrofitHelper from the
 * stored provider, constructs the presenter with it, and then applies member injection to the
 * result.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MessagePresenter_Factory(
      MembersInjector<MessagePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MessagePresenter get() {
    // A new presenter is made on every call, and whether the helper is shared depends on the
    // provider passed in.
    MessagePresenter instance = new MessagePresenter(retrofitHelperProvider.get());
    // Member injection comes second, so the constructor argument is already in place when it runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MessagePresenter> create(
      MembersInjector<MessagePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MessagePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
