package com.cyrorel.tea.di.component;

import com.cyrorel.tea.di.module.AppModule;
import com.cyrorel.tea.di.module.AppModule_ProvideAppServiceFactory;
import com.cyrorel.tea.di.module.AppModule_ProvideRetrofitHelperFactory;
import com.cyrorel.tea.retrofit.AppService;
import com.cyrorel.tea.retrofit.RetrofitHelper;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Dagger-style component for the application. Both providers are scoped, so one component (the
 * one BaseApplication keeps) holds exactly one AppService and one RetrofitHelper, and every
 * activity and fragment component asks it for that same RetrofitHelper.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<AppService> provideAppServiceProvider;

  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // Nothing is built here: OkHttp, Retrofit and the service are made on the first get().
    this.provideAppServiceProvider =
        ScopedProvider.create(AppModule_ProvideAppServiceFactory.create(builder.appModule));

    this.provideRetrofitHelperProvider =
        ScopedProvider.create(
            AppModule_ProvideRetrofitHelperFactory.create(
                builder.appModule, provideAppServiceProvider));
  }

  @Override
  public RetrofitHelper getRetrofitHelper() {
    return provideRetrofitHelperProvider.get();
  }

  /**
   * AppModule has a no-argument constructor, so build() makes one when none was set.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null right away, like the setters of DaggerActivityComponent.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
