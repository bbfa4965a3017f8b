package com.cyrorel.tea.di.component;

import com.cyrorel.tea.di.module.AppModule;
import com.cyrorel.tea.retrofit.RetrofitHelper;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Application-wide objects: the one RetrofitHelper every presenter uses. Implemented by
 * DaggerAppComponent and kept by BaseApplication.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

  RetrofitHelper getRetrofitHelper();
}
