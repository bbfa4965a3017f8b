package com.cyrorel.tea.di.module;

import com.cyrorel.tea.retrofit.AppService;
import com.cyrorel.tea.retrofit.RetrofitHelper;
import com.cyrorel.tea.utils.mLoginStatus;
import com.cyrorel.tea.utils.net.RetrofitUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the network stack of the MAIN version: OkHttp, which sends the signed-in user's token
 * with every request, and Retrofit on the server named by the system property "tea.server".
 */
@Module
public class AppModule {

  /** The request header that carries the token. */
  public static final String TOKEN_HEADER = "Authorization";

  @Provides
  @Singleton
  public AppService provideAppService() {
    String baseUrl = RetrofitUtils.Companion.getBaseUrl();
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(new Interceptor() {
          @Override
          public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // mLoginStatus keeps "1" as the token while nobody is signed in.
            String token = mLoginStatus.INSTANCE.getToken();
            if (token != null && !token.isEmpty() && !"1".equals(token)) {
              request = request.newBuilder().header(TOKEN_HEADER, token).build();
            }
            return chain.proceed(request);
          }
        })
        .build();
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        // Scalars first: the String replies stay plain text, every other type is read as JSON.
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
    return retrofit.create(AppService.class);
  }

  @Provides
  @Singleton
  public RetrofitHelper provideRetrofitHelper(AppService appService) {
    return new RetrofitHelper(appService);
  }
}
