package com.study.firebasecrash.Retrofit

import android.os.Handler
import android.os.Looper
import com.weldelin.greenexvendor.Networking.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The one way the app reaches its backend: `ApiClient.getClient` is the Retrofit ApiService,
 * answers parsed by Gson into the Pojo classes.
 *
 * The base URL comes from the system property "smi.api" (default http://localhost:8080/), read
 * each time the client is asked for, so a test or a start can point the app at its own server
 * before the first request. The service is built once per base URL: it is reused while the
 * property stays the same and rebuilt when it changes.
 *
 * Callbacks run on the main thread, where the presenters' views expect them. Retrofit picks that
 * executor by itself only when it sees the Dalvik VM, so it is named here; on a JVM host such as
 * Robolectric the answers would otherwise arrive on OkHttp's threads.
 */
object ApiClient {

    /** The system property that names the backend's base URL. */
    const val BASE_URL_PROPERTY = "smi.api"

    /** The base URL used when the property is not set. */
    const val DEFAULT_BASE_URL = "http://localhost:8080/"

    private var builtForUrl: String? = null
    private var service: ApiService? = null

    /** The ApiService for the current base URL. */
    val getClient: ApiService
        @Synchronized get() {
            val baseUrl = baseUrl()
            val current = service
            if (current != null && baseUrl == builtForUrl) {
                return current
            }
            val created = build(baseUrl)
            service = created
            builtForUrl = baseUrl
            return created
        }

    /**
     * The base URL as set now. Retrofit resolves relative paths such as "login.aspx" only against
     * a URL that ends with "/", so one is added when missing.
     */
    private fun baseUrl(): String {
        val url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)?.trim()
            .let { if (it.isNullOrEmpty()) DEFAULT_BASE_URL else it }
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun build(baseUrl: String): ApiService {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .callbackExecutor(MainThreadExecutor())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Runs each callback on the main looper, looked up at each call (a test host may give each
     * test a main looper of its own).
     */
    private class MainThreadExecutor : Executor {
        override fun execute(command: Runnable) {
            Handler(Looper.getMainLooper()).post(command)
        }
    }
}
