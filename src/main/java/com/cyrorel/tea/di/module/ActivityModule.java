/*
 * Hands back the activity given to its constructor on every call, so each injection served by one
 * module receives that same instance.
 */
package com.cyrorel.tea.di.module;

import android.app.Activity;

import com.cyrorel.tea.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the activity being injected to its ActivityComponent.
 */
@Module
public class ActivityModule {
  private final Activity activity;

  public ActivityModule(Activity activity) {
    this.activity = activity;
  }

  @Provides
  @ActivityScope
  public Activity provideActivity() {
    return activity;
  }
}
