package com.cyrorel.tea.di.module;

import com.cyrorel.tea.retrofit.AppService;

import dagger.internal.Factory;

/**
 * Asks the module for a new AppService on every get(); the component wraps this factory in a
 * ScopedProvider, so the module is asked once per component.
 */
public final class AppModule_ProvideAppServiceFactory implements Factory<AppService> {
  private final AppModule module;

  public AppModule_ProvideAppServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppService get() {
    AppService provided = module.provideAppService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppService> create(AppModule module) {
    return new AppModule_ProvideAppServiceFactory(module);
  }
}
