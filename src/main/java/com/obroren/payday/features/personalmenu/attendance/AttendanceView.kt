/*
 * Callbacks the presenter uses to report a day's attendance: the model on success, a message on
 * failure.
 */
package com.obroren.payday.features.personalmenu.attendance

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.AttendanceMdl

interface AttendanceView: BaseView {

    fun onGetDataAttendanceSuccess(attendanceMdl: AttendanceMdl)

    fun onGetDataAttendanceFailed(message: String)

}
