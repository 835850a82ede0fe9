/*
 * Builds the app's one Retrofit HttpService on an OkHttp client with 90-second timeouts, header
 * logging and an interceptor that attaches the stored token. The service is created on the first
 * read of retrofit and reused after that. Its client comes from the okHttp getter, which builds a
 * new client each time it is read.
 */
package com.zenberel.zhsc.smpc.network

import android.text.TextUtils
import android.util.Log
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory()).build()

object ApiCall {
    private const val DEFAULT_TIMEOUT = 90000

    private var SERVICE: HttpService? = null

    val retrofit: HttpService
        get() {
            if (SERVICE == null)
                // When the smpc.api.url system property is set, it replaces HttpService.url as the
                // base URL.
                SERVICE = Retrofit.Builder()
                    .client(okHttp)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(System.getProperty("smpc.api.url", HttpService.url))
                    .build().create(HttpService::class.java)
            return SERVICE!!
        }

    val okHttp: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            builder.readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            builder.writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            // This is added before AddHeaderInterceptor, so it logs each request before auth_token
            // is attached. HEADERS level leaves bodies out.
            builder.addInterceptor(HttpLoggingInterceptor {
                Log.e("log", it)
            }.setLevel(HttpLoggingInterceptor.Level.HEADERS).apply { redactHeader("auth_token") })
            builder.addInterceptor(AddHeaderInterceptor())
            return builder.build()
        }

    class AddHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain ): Response {
            val builder = chain.request().newBuilder()
            val token=  DataStoreUtils.getSyncData("token", "")
            // TextUtils.isEmpty is true for null and for empty, so without a stored token the
            // request goes out with no auth_token header.
            if (!TextUtils.isEmpty(token)) {
                builder.addHeader("auth_token",token)
            }
            return chain.proceed(builder.build())
        }

    }
}
