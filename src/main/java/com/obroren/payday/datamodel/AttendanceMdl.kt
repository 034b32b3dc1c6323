/*
 * Gson-mapped response holding a success flag, a message and one DataAttendance taken from the
 * "result" key.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class AttendanceMdl(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val dataAttendance: DataAttendance
)
