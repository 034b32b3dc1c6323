/*
 * Gson shape of the login reply, with the result field read as ResultLogin.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class LoginResMdl(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("result") val resultLogin: ResultLogin
)
