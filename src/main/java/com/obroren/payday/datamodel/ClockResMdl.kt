/*
 * Gson-mapped reply to a clock request, holding a success flag and a message.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class ClockResMdl(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String
)
