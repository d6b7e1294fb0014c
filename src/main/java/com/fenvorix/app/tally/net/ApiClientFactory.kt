/*
 * Builds the OkHttp and Retrofit stack for network calls and parses JSON with the Gson from
 * gsonService. The shared client and Retrofit are created lazily on the first createService call
 * and then reused. createPatientService instead builds a new pair on every call, with 60-second
 * read and write timeouts.
 */
package com.fenvorix.app.tally.net

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.gsonService
import com.fenvorix.app.tally.utils.ifThenElse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientFactory {
    /**
     * All three timeouts are in seconds, because createClient applies them with TimeUnit.SECONDS.
     */
    private const val CONNECT_TIMEOUT = 30L
    private const val READ_TIMEOUT = 30L
    private const val WRITE_TIMEOUT = 30L

    const val BASE_URL = "https://api.example"

    private val client: OkHttpClient by lazy {
        createClient(CONNECT_TIMEOUT, READ_TIMEOUT, WRITE_TIMEOUT)
    }

    /**
     * Touching this builds client as well, and the base URL property is read only at that moment,
     * so setting it later has no effect on the shared instance.
     */
    private val retrofit: Retrofit by lazy {
        createRetrofit(client)
    }

    internal fun createClient(
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
    ): OkHttpClient {
        val logging: HttpLoggingInterceptor =
            HttpLoggingInterceptor().apply {
                level = false.ifThenElse(HttpLoggingInterceptor.Level.BODY, HttpLoggingInterceptor.Level.NONE)
            }

        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .build()
    }

    internal fun createRetrofit(client: OkHttpClient): Retrofit {
        // The system property tally.baseUrl, when set, replaces BASE_URL; it must be a host root
        // such as "http://127.0.0.1:8080/".
        return Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty("tally.baseUrl") ?: BASE_URL)
            .addConverterFactory(
                GsonConverterFactory.create(
                    TallyApp.gsonService().gson,
                ),
            )
            .build()
    }

    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    fun <T> createPatientService(service: Class<T>): T {
        // Nothing is cached here: every call builds a separate client and Retrofit.
        return createRetrofit(createClient(CONNECT_TIMEOUT, 60L, 60L)).create(service)
    }
}
