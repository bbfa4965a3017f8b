package com.cyrorel.tea.di.module;

import com.cyrorel.tea.retrofit.AppService;
import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Asks the module for a new RetrofitHelper on every get(), over the AppService from the provider;
 * the component wraps this factory in a ScopedProvider, so the module is asked once per component.
 */
public final class AppModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final AppModule module;
  private final Provider<AppService> appServiceProvider;

  public AppModule_ProvideRetrofitHelperFactory(
      AppModule module, Provider<AppService> appServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    RetrofitHelper provided = module.provideRetrofitHelper(appServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RetrofitHelper> create(
      AppModule module, Provider<AppService> appServiceProvider) {
    return new AppModule_ProvideRetrofitHelperFactory(module, appServiceProvider);
  }
}
