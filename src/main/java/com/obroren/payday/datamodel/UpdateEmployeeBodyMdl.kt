/*
 * Holds employee details mapped to snake_case JSON keys such as first_name and date_of_birth; all
 * six values are plain strings, so the date keeps whatever format the caller passes.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class UpdateEmployeeBodyMdl(
    @SerializedName("first_name") val firstNameEmployee: String,
    @SerializedName("last_name") val lastNameEmployee: String,
    @SerializedName("contact_no") val contactEmployee: String,
    @SerializedName("email") val emailEmployee: String,
    @SerializedName("date_of_birth") val dateOfBirthEmployee: String,
    @SerializedName("address") val addressEmployee: String
)
