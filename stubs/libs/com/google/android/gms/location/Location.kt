// Stand-in for Google Play services location (a service of the device): the fused provider
// answers from Android's own LocationManager, GPS first, then the network provider.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task

object LocationServices {
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity)

    fun getSettingsClient(activity: Activity) = SettingsClient(activity)
}

private val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

private fun Context.locationManager() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

@SuppressLint("MissingPermission")
class FusedLocationProviderClient(context: Context) {
    private val locationManager = context.locationManager()
    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    /**
     * The newest last known fix of the enabled providers; fails while there is none.
     */
    val lastLocation: Task<Location>
        get() = Task<Location>().apply {
            val fix = providers.filter { locationManager.isProviderEnabled(it) }
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            // With no fix, this stub fails the task, unlike Play services, whose task succeeds
            // with a null result.
            if (fix != null) setResult(fix) else setException(IllegalStateException("No location available"))
        }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        listeners[callback] = listener
        providers.filter { locationManager.isProviderEnabled(it) }.forEach {
            locationManager.requestLocationUpdates(it, request.interval, 0f, listener, looper ?: Looper.getMainLooper())
        }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
    }
}

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult?) {}
}

class LocationResult(val locations: List<Location>)

class LocationRequest {
    var interval: Long = 0
    var fastestInterval: Long = 0
    var priority: Int = PRIORITY_HIGH_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        fun create() = LocationRequest()
    }
}

class LocationSettingsRequest private constructor() {
    class Builder {
        fun addLocationRequest(request: LocationRequest) = this

        fun build() = LocationSettingsRequest()
    }
}

class SettingsClient(private val context: Context) {
    /**
     * Location is present while any of the providers is enabled.
     */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        // This stub always succeeds and ties isLocationPresent to an enabled provider, unlike Play
        // services, which fails with a ResolvableApiException when settings fall short.
        val present = providers.any { context.locationManager().isProviderEnabled(it) }
        return Task<LocationSettingsResponse>().apply { setResult(LocationSettingsResponse(LocationSettingsStates(present))) }
    }
}

class LocationSettingsResponse(val locationSettingsStates: LocationSettingsStates)

class LocationSettingsStates(val isLocationPresent: Boolean)
