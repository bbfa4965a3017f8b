/*
 * Injects the presenter of a BaseInjectActivity. Each injectMembers call first hands the instance
 * to supertypeInjector, then stores a presenter from mPresenterProvider in mPresenter. Both
 * collaborators are fixed at construction and nothing per activity is kept, so one injector serves
 * any number of activities.
 */
package com.cyrorel.tea;

import com.cyrorel.tea.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field of a BaseInjectActivity, after running the injector of its supertype.
 */
public final class BaseInjectActivity_MembersInjector<T extends BaseContract.BasePresenter<?>>
    implements MembersInjector<BaseInjectActivity<T>> {
  /**
   * Fills whatever the classes above BaseInjectActivity declare for injection. It always runs
   * before the presenter is set.
   */
  private final MembersInjector<? super BaseInjectActivity<T>> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public BaseInjectActivity_MembersInjector(
      MembersInjector<? super BaseInjectActivity<T>> supertypeInjector,
      Provider<T> mPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(BaseInjectActivity<T> instance) {
    // A null activity fails here, before either collaborator is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A new presenter per call: the provider is an unscoped presenter factory.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectActivity<T>> create(
      MembersInjector<? super BaseInjectActivity<T>> supertypeInjector,
      Provider<T> mPresenterProvider) {
    return new BaseInjectActivity_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }
}
