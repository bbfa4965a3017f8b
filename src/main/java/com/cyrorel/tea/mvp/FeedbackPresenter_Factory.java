/*
 * A Dagger-style factory for FeedbackPresenter. create only stores the members injector and the
 * RetrofitHelper provider. Each get() then builds a new presenter from them in two steps: the
 * constructor first, member injection second.
 */
package com.cyrorel.tea.mvp;

import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public FeedbackPresenter_Factory(
      MembersInjector<FeedbackPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // The provider is asked again on every call; when it is scoped, every presenter gets the same
    // shared helper.
    FeedbackPresenter instance = new FeedbackPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FeedbackPresenter> create(
      MembersInjector<FeedbackPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new FeedbackPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
