/*
 * Loads one day's attendance through AttendanceRepository and turns each outcome into calls on the
 * attached view. Loading is shown first, then hidden, then success or a failure message follows.
 * Every view call is null-safe, so any result that arrives while view is null is dropped.
 */
package com.obroren.payday.features.personalmenu.attendance

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.AttendanceMdl
import com.obroren.payday.datamodel.DataErrorMdl

class AttendancePresenter(private val context: Context?, private val attendanceRepository: AttendanceRepository) : BasePresenter<AttendanceView>() {

    /**
     * A loaded response is delivered 1250 ms later on the main looper, which keeps the shimmer up
     * at least that long after arrival. The onDataError and onServerError paths report at once. A
     * response with success false, or a null body, goes to onGetDataAttendanceFailed with its
     * message converted to text.
     */
    fun getDataAttendance(date: String){
        view?.onShowLoading()
        attendanceRepository.getDataAttendance(getAuthorizationCode(context), date, object : BaseRepositoryCallback<AttendanceMdl> {
            override fun onDataLoaded(data: AttendanceMdl?) {
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.onHideLoading()
                    if (data != null) {
                        if (data.success) {
                            view?.onGetDataAttendanceSuccess(data)
                        } else {
                            view?.onGetDataAttendanceFailed(data.message.toString())
                        }
                    } else {
                        view?.onGetDataAttendanceFailed(data?.message.toString())
                    }
                }, 1250)
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onHideLoading()
                view?.onGetDataAttendanceFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                view?.onHideLoading()
                view?.onGetDataAttendanceFailed("Failed to connect to server")
            }
        })
    }

}
