/*
 * Builds and caches the ApiService for whichever server ServerList currently selects, and rebuilds
 * it when the selected base URL changes or after a reset. All services share one OkHttpClient.
 * Installing an auth interceptor replaces that client and clears the cache, so the next apiService
 * read creates Retrofit on the new client. A service obtained before a switch keeps its own
 * Retrofit and still targets the old server.
 */
package com.belrozo.demonroulette.data.api

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.ServerList

object RetrofitClient {

    // Only request lines and status codes are logged, so tokens and passwords stay out of the log
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Replaced, not changed in place, by setAuthInterceptor, so a Retrofit built earlier keeps the
     * client it was given.
     */
    private var okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()

    @Volatile
    private var currentBaseUrl: String = ""

    @Volatile
    private var retrofit: Retrofit? = null

    @Volatile
    private var _apiService: ApiService? = null

    val apiService: ApiService
        get() {
            // The current server is read on every access, so changing ServerList.currentIndex is
            // enough to send later calls elsewhere; an index outside the list throws here.
            val baseUrl = ServerList.servers[ServerList.currentIndex].baseUrl
            // 双重检查锁：快速路径不加锁，仅在需要重建时加锁
            if (_apiService == null || baseUrl != currentBaseUrl) {
                synchronized(this) {
                    // Checked again under the lock because another thread may have rebuilt the
                    // service between the first check and entering synchronized.
                    if (_apiService == null || baseUrl != currentBaseUrl) {
                        currentBaseUrl = baseUrl
                        retrofit = Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                        _apiService = retrofit!!.create(ApiService::class.java)
                    }
                }
            }
            return _apiService!!
        }

    fun resetClient() {
        synchronized(this) {
            _apiService = null
            retrofit = null
            currentBaseUrl = ""
        }
    }

    fun setAuthInterceptor(interceptor: Interceptor) {
        synchronized(this) {
            okHttpClient = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(interceptor)
                .build()
            // Force rebuild - must clear retrofit too
            _apiService = null
            retrofit = null
            currentBaseUrl = ""
        }
    }
}
