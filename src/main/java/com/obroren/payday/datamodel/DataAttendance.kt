/*
 * Gson-mapped attendance record for one employee on one date, nested under "result" in
 * AttendanceMdl. Every time and duration arrives as a String and is kept as sent, with no parsing
 * done here.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys. Only the SerializedName strings tie the two together,
 * so a property can be renamed freely, but each annotation string must still match its JSON key.
 */
data class DataAttendance(
    @SerializedName("full_name")
    val fullNameEmployee: String,
    @SerializedName("company")
    val companyEmployee: String,
    @SerializedName("date")
    val dateAttendance: String,
    @SerializedName("status")
    val statusAttendance: String,
    @SerializedName("clock_in")
    val clockInTime: String,
    @SerializedName("clock_out")
    val clockOutTime: String,
    @SerializedName("late")
    val lateDuration: String,
    @SerializedName("early")
    val earlyTime: String,
    @SerializedName("overtime")
    val overTime: String,
    @SerializedName("total_work")
    val workDuration: String,
    @SerializedName("total_rest")
    val restDuration: String
)
