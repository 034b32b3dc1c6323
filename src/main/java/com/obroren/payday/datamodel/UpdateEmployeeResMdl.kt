package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

//Create model for result update employee
data class UpdateEmployeeResMdl(
        @SerializedName("success")val success: Boolean,
        @SerializedName("message")val message: String,
        @SerializedName("result")val resultErrorUpdateEmployee: ResultErrorUpdateEmployee
)
