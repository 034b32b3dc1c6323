package com.obroren.payday.datamodel

/**
 * Sent as multipart parts by AddDetailLeaveRepository; attachmentLeave is a file path or null.
 */
data class LeaveBodyMdl(
    val leaveType: String,
    val startDateLeave: String,
    val endDateLeave: String,
    val remarksLeave: String,
    val reasonLeave: String,
    val attachmentLeave: String?
)
