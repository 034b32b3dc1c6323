/*
 * Holds one employee's profile as Gson maps it from JSON, with each SerializedName giving the
 * snake_case key read into a field; every value, including dates and IDs, stays a string.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a key absent from the JSON leaves its field null even though
 * every type here is non-null.
 */
data class DataEmployee(
    @SerializedName("present_status")
    val presentStatus: String,
    @SerializedName("shift")
    val shiftEmployee: String,
    @SerializedName("path_url")
    val pathURLPhoto: String,
    @SerializedName("profile_picture")
    val photoFileEmployee: String,
    @SerializedName("first_name")
    val firstNameEmployee: String,
    @SerializedName("last_name")
    val lastNameEmployee: String,
    @SerializedName("username")
    val userNameEmployee: String,
    @SerializedName("employee_id")
    val idEmployee: String,
    @SerializedName("contact_no")
    val contactEmployee: String,
    @SerializedName("email")
    val emailEmployee: String,
    @SerializedName("designation")
    val designationEmployee: String,
    @SerializedName("department")
    val departmentEmployee: String,
    @SerializedName("company")
    val companyEmployee: String,
    @SerializedName("date_of_birth")
    val dobEmployee: String,
    @SerializedName("address")
    val addressEmployee: String
)
