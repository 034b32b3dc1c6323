/*
 * Gson shape of the reply to a leave request, with its result read as ResultErrorLeave.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class LeaveResMdl(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("result") val resultErrorLeave: ResultErrorLeave
)
