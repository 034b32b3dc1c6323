package com.obroren.payday.networkconfig

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for ApiInterface, once for each base URL. The base URL is the setting
 * payday.api.url, which points at the API server on this machine. Callbacks run on the main thread.
 */
object ApiConfig {
    private const val defaultBaseUrl = "http://localhost:8080/"
    private var apiService: Pair<String, ApiInterface>? = null

    fun getApiService(): ApiInterface {
        val baseUrl = System.getProperty("payday.api.url", defaultBaseUrl)!!
        apiService?.let { (url, service) -> if (url == baseUrl) return service }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiInterface::class.java)
            .also { apiService = baseUrl to it }
    }
}
