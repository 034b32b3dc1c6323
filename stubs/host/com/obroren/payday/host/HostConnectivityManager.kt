// Part of the stand-in for the Android device (Robolectric is the host here): like the device's
// connectivity service, it tells a newly registered default-network callback at once that the
// network is there, while the device's network is up.
package com.obroren.payday.host

import android.net.ConnectivityManager
import android.os.Handler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

@Implements(ConnectivityManager::class)
class HostConnectivityManager : ShadowConnectivityManager() {
    @Implementation
    override fun registerDefaultNetworkCallback(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(callback, handler)
        if (isDefaultNetworkActive) activeNetwork?.let { callback.onAvailable(it) }
    }
}
