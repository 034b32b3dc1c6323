/*
 * Pairs a leave type's numeric id with its name, mapped from JSON by Gson.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class DataLeaveType(@SerializedName("leave_type_id") val leaveTypeId : Int,
                         @SerializedName("type_name") val leaveTypeName : String)
