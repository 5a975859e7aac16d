/*
 * Builds the network stack: an OkHttp client with timeouts and logging, a copy of it that also
 * rewrites the host, a Retrofit on that copy with Gson and RxJava2 adapters, and the
 * MaterialOutApiService made from it. Only the interceptor and the two factories are @Singleton,
 * so each injection of the service builds a new client and Retrofit and reads the base URL from
 * SessionManager at that moment, while setHost on the one shared interceptor changes the host of
 * all of them.
 */
package com.lanrivio.materialout.di.modules

import com.lanrivio.materialout.BuildConfig
import com.lanrivio.materialout.data.source.remote.HostSelectionInterceptor
import com.lanrivio.materialout.data.source.remote.MaterialOutApiService
import com.lanrivio.materialout.misc.SessionManager
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetModule {

    @Singleton
    @Provides
    fun getChangeURLInterceptor(): HostSelectionInterceptor {
        return HostSelectionInterceptor()
    }

    @Provides
    fun providesOkHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor().apply {
            // BODY logs headers and full bodies of every request and response, uploads included,
            // so only a debug build logs them.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
        // Connect, read and write each give up after 15 seconds.
        return OkHttpClient.Builder()
            .connectTimeout(
                    15,
                    TimeUnit.SECONDS
            )
            .readTimeout(
                    15,
                    TimeUnit.SECONDS
            )
            .writeTimeout(
                    15,
                    TimeUnit.SECONDS
            )
            .addInterceptor(interceptor)
            .build()
    }

    @Provides
    fun provideRetrofit(
        rxJavaCallAdapterFactory: RxJava2CallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory,
        sessionManager: SessionManager,
        hostSelectionInterceptor: HostSelectionInterceptor
    ): Retrofit {
        // Calls the provider directly instead of injecting it, then adds the host interceptor
        // after the logger; interceptors run in the order added, so the logger sees the URL before
        // its host is replaced.
        val okHttpClient = providesOkHttpClient().newBuilder().addInterceptor(hostSelectionInterceptor).build()
        // Retrofit throws here on a malformed base URL or one whose path does not end in '/'.
        val retrofit = Retrofit.Builder()
            .baseUrl(sessionManager.urlConfig)
            .client(okHttpClient)
            .addCallAdapterFactory(rxJavaCallAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
        return retrofit
    }

    @Provides
    fun providesTotalApiInterface(retrofit: Retrofit): MaterialOutApiService =
            retrofit.create(MaterialOutApiService::class.java)

    @Singleton
    @Provides
    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    @Singleton
    @Provides
    fun provideRxJavaCallAdapter(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

}
