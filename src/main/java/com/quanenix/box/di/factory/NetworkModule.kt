/*
 * Builds the Retrofit services the app calls. ApiService and PaymentApi go through OkHttp clients
 * that log requests and attach the session's headers, while IrisPaymentApi gets a client that only
 * logs. Each service takes its base URL from ServerUrls and parses JSON with a Gson that has a
 * custom deserializer for MainScreenType. provideRepository wraps ApiService, the payment API and
 * the AuthStorage in BoxRepositoryImpl. No method caches its result, so every call creates new
 * OkHttp clients, Retrofit instances and Gson objects.
 */
package com.quanenix.box.di.factory

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanenix.box.ServerUrls
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.network2.BoxRepositoryImpl
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.data.settings.MainScreenType
import com.quanenix.box.network.ApiService
import com.quanenix.box.network.IrisPaymentApi
import com.quanenix.box.network.MainScreenItemDeserializer
import com.quanenix.box.network.PaymentApi
import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * Interceptors run in the order they are added, so the logger sees each request before
     * AuthInterceptor adds its headers.
     */
    private fun createAuthClient(profileManager: AuthStorage): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(createLoggingInterceptor())
            .addInterceptor(AuthInterceptor(profileManager))
            .build()
    }

    @Provides
    fun provideRepository(profileManager: AuthStorage): NetworkApi {
        // ApiService uses the bare API URL, while the payment API built here uses the pay/
        // subpath, and each gets its own auth client.
        return BoxRepositoryImpl(
            provideRetrofit(createAuthClient(profileManager), ServerUrls.getApiUrl())
                .create(ApiService::class.java),
            providePaymentApi(profileManager),
            profileManager
        )
    }

    @Provides
    fun provideIrisApi(profileManager: AuthStorage): IrisPaymentApi {
        // This client has no AuthInterceptor, so its requests carry neither the Authorization
        // header nor the x-app-version header.
        return Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(createLoggingInterceptor())
                    .build()
            )
            .baseUrl(ServerUrls.getApiUrl() + "iris/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(provideGson()))
            .build()
            .create(IrisPaymentApi::class.java)
    }

    @Provides
    fun providePaymentApi(profileManager: AuthStorage): PaymentApi {
        // Retrofit requires a base URL whose path ends in a slash, so the pay/ suffix keeps its
        // trailing slash, and relative paths in PaymentApi resolve under it.
        return provideRetrofit(createAuthClient(profileManager), ServerUrls.getApiUrl() + "pay/")
            .create(PaymentApi::class.java)
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BASIC level logs only the request and response lines, never headers or bodies, so no
            // password or token reaches the log.
            level = HttpLoggingInterceptor.Level.BASIC
            // Redaction matters only at HEADERS level or above, where the Authorization value
            // would be logged masked instead of showing the token.
            redactHeader("Authorization")
        }
    }

    private fun provideRetrofit(client: OkHttpClient, url: String): Retrofit {
        // The RxJava2 adapter lets service methods return RxJava 2 types such as Single or
        // Observable, and the Gson converter maps JSON bodies to the declared types.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(provideGson()))
            .build()
    }

    private fun provideGson(): Gson {
        // A new Gson is built for each Retrofit, and any MainScreenType in a response body is
        // parsed by MainScreenItemDeserializer instead of by Gson's reflection.
        return GsonBuilder()
            .registerTypeAdapter(MainScreenType::class.java, MainScreenItemDeserializer())
            .create()
    }

    /**
     * Adds headers to every request on the auth clients. It picks one of two header sets by login
     * state and by whether the request already has an Authorization header.
     */
    class AuthInterceptor(private val profileManager: AuthStorage): Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // A request that already carries an Authorization header keeps it
            return if (!profileManager.isLoggedIn() || chain.request().header(
                    "Authorization"
                ) != null
            ) {
                // For a logged-out user or a request that already has an Authorization header,
                // only the version header is added; addHeader appends a value and does not replace
                // one.
                val request = chain.request().newBuilder()
                    .addHeader("x-app-version", "3.4")
                    .build()
                chain.proceed(request)
            } else {
                // A logged-in request with no Authorization header gets three added headers, for
                // example a plain GET leaves with Authorization from getAuthHeader(), Content-Type
                // application/json and x-app-version 3.4.
                val request = chain.request().newBuilder()
                    .addHeader("Authorization", profileManager.getAuthHeader())
                    .addHeader("Content-Type", "application/json")
                    .addHeader("x-app-version", "3.4")
                    .build()
                chain.proceed(request)
            }
        }
    }
}
