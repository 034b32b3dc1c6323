/*
 * Holds a JSON reply's success flag and message, both kept as strings.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class DataErrorMdl(
    @SerializedName("success")
    val success: String,
    @SerializedName("message")
    val message: String
)
