/*
 * Login request body, serialized by Gson as username and password.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class LoginBodyMdl(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
