// Stand-in for Google Play services (a service of the device): the error whose resolution asks
// the user to change a setting.
package com.google.android.gms.common.api

import android.app.PendingIntent

class ResolvableApiException(val resolution: PendingIntent) : Exception()
