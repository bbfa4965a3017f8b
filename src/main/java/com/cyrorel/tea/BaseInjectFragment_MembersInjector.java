/*
 * Injects the presenter of a BaseInjectFragment in two fixed steps per call: supertypeInjector
 * fills the fields declared above BaseInjectFragment, then mPresenterProvider supplies the value
 * for mPresenter. The static create method builds the same object as the constructor. The injector
 * keeps no per-fragment state, so one instance serves every fragment passed to it.
 */
package com.cyrorel.tea;

import com.cyrorel.tea.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field of a BaseInjectFragment, after running the injector of its supertype.
 */
public final class BaseInjectFragment_MembersInjector<T extends BaseContract.BasePresenter<?>>
    implements MembersInjector<BaseInjectFragment<T>> {
  private final MembersInjector<? super BaseInjectFragment<T>> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public BaseInjectFragment_MembersInjector(
      MembersInjector<? super BaseInjectFragment<T>> supertypeInjector,
      Provider<T> mPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(BaseInjectFragment<T> instance) {
    // A null fragment fails here, before either collaborator runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A new presenter per call: the provider is an unscoped presenter factory.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectFragment<T>> create(
      MembersInjector<? super BaseInjectFragment<T>> supertypeInjector,
      Provider<T> mPresenterProvider) {
    return new BaseInjectFragment_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }
}
