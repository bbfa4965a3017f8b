package com.cyrorel.tea.di.module;

import android.support.v4.app.Fragment;

import dagger.Module;

/**
 * The module of a FragmentComponent; it keeps the fragment being injected.
 */
@Module
public class FragmentModule {
  private final Fragment fragment;

  public FragmentModule(Fragment fragment) {
    this.fragment = fragment;
  }
}
