/*
 * Keeps NetworkState.isNetworkConnected current. It does this either continuously, through a
 * default-network callback that unregisterNetworkCallback later removes, or once, through a
 * snapshot of the active network.
 */
package com.obroren.payday.networkconfig

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

import androidx.annotation.RequiresApi

import java.util.Objects

class CheckNetwork(val context: Context?) {
    /**
     * Held so unregisterNetworkCallback can pass the same object back to the ConnectivityManager.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    @RequiresApi(api = Build.VERSION_CODES.N)
    fun registerNetworkCallback() {
        try {
            // Starts from disconnected. onAvailable sets the flag to true once the system reports
            // a default network.
            NetworkState.isNetworkConnected = false
            val connectivityManager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(object :
                ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    NetworkState.isNetworkConnected = true
                }

                override fun onLost(network: Network) {
                    NetworkState.isNetworkConnected = false
                }
            }.also { networkCallback = it })
        } catch (e: Exception) {
            // A null context makes the cast throw, so the flag stays false and no callback is
            // registered.
            NetworkState.isNetworkConnected = false
        }
    }

    /**
     * Removes the callback that registerNetworkCallback registered, when there is one.
     */
    fun unregisterNetworkCallback() {
        networkCallback?.let {
            (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
    }

    fun registerNetwork() {
        // Unlike registerNetworkCallback, this throws NullPointerException with this message to
        // the caller when the context or the service is null.
        val manager = Objects.requireNonNull(
            context?.getSystemService(Context.CONNECTIVITY_SERVICE),
            "null cannot be cast to non-null type android.net.ConnectivityManager"
        ) as ConnectivityManager

        val networkInfo = manager.activeNetworkInfo

        NetworkState.isNetworkConnected = false

        if (networkInfo != null) {
            NetworkState.isNetworkConnected = networkInfo.isConnectedOrConnecting
        }
    }
}
