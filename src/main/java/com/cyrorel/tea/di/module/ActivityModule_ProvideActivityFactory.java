package com.cyrorel.tea.di.module;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Asks the module for its activity on every get(); the component wraps this factory in a
 * ScopedProvider, so the module is asked once per component.
 */
public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity provided = module.provideActivity();
    // The @Provides method is treated as non-null, as Dagger does for an unannotated method.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }
}
