/*
 * Carries the text from the JSON error key when an employee update fails.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class ResultErrorUpdateEmployee (
    @SerializedName("error") val errorMessage: String
)
