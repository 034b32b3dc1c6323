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
     * Loading is shown before the request, and every callback path hides it again.
     */
    fun getDataAttendance(date: String){
        getView()?.onShowLoading()
        attendanceRepository.getDataAttendance(getAuthorizationCode(context), date, object : BaseRepositoryCallback<AttendanceMdl> {
            override fun onDataLoaded(data: AttendanceMdl?) {
                // Loaded data is handled on the main thread after a fixed 1250 ms delay, so the
                // shimmer stays up at least that long after the response arrives.
                Handler(Looper.getMainLooper()).postDelayed({
                    getView()?.onHideLoading()
                    if (data != null) {
                        // Only success == true counts; false or null both go to the failure
                        // callback.
                        if (data.success == true) {
                            getView()?.onGetDataAttendanceSuccess(data)
                        } else {
                            getView()?.onGetDataAttendanceFailed(data.message.toString())
                        }
                    } else {
                        // data is null on this path, so the message passed on is the text "null".
                        getView()?.onGetDataAttendanceFailed(data?.message.toString())
                    }
                }, 1250)
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                getView()?.onHideLoading()
                getView()?.onGetDataAttendanceFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                getView()?.onHideLoading()
                getView()?.onGetDataAttendanceFailed("Failed to connect to server")
            }
        })
    }

}
