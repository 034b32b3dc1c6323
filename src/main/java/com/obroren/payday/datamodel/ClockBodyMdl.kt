/*
 * Gson-mapped clock request body whose clock_state is required, while latitude and longitude are
 * nullable strings.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class ClockBodyMdl(
    @SerializedName("clock_state")
    val clockState: String,
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("longitude")
    val longitude: String?
)
