/*
 * Maps the login response's id_token and error JSON keys to token and errorLogin.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class ResultLogin(
        @SerializedName("id_token")val token: String,
        @SerializedName("error")val errorLogin: String
)
