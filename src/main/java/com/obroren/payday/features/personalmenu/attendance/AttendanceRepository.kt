/*
 * Sends the attendance request for one date asynchronously through Retrofit and routes the outcome
 * to a BaseRepositoryCallback.
 */
package com.obroren.payday.features.personalmenu.attendance

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.AttendanceMdl
import com.obroren.payday.networkconfig.ApiConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttendanceRepository {

    fun getDataAttendance(token: String, date: String, callback: BaseRepositoryCallback<AttendanceMdl>){
        // 2xx responses pass on the body, which may be null. Other statuses pass the error body as
        // a string, or null if there is none. Transport failures call onServerError, and the
        // Throwable is discarded.
        ApiConfig.getApiService().getDataAttendances(token, date).enqueue(object : Callback<AttendanceMdl> {
            override fun onResponse(call: Call<AttendanceMdl>, response: Response<AttendanceMdl>) {
                if (response.isSuccessful) {
                    callback.onDataLoaded(response.body())
                } else {
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<AttendanceMdl>, t: Throwable) {
                callback.onServerError()
            }
        })
    }

}
