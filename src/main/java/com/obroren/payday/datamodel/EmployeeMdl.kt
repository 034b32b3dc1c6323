/*
 * Wraps an employee response: a success flag, a message and the DataEmployee found under the
 * result key.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class EmployeeMdl(@SerializedName("success") val success : Boolean,
                       @SerializedName("message") val message : String,
                       @SerializedName("result") val dataEmployee : DataEmployee)
