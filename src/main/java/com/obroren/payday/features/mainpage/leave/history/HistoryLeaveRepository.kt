/*
 * Makes one asynchronous Retrofit call for the leave history with the given token and returns
 * before it finishes. A 2xx response goes to onDataLoaded with a body that may be null, a non-2xx
 * response goes to onErrorBody, and a failed call goes to onServerError.
 */
package com.obroren.payday.features.mainpage.leave.history

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.LeaveHistoryMdl
import com.obroren.payday.networkconfig.ApiConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryLeaveRepository {

    fun getDataHistoryLeave(
        token: String,
        callback: BaseRepositoryCallback<LeaveHistoryMdl>
    ) {
        ApiConfig.getApiService().getDataHistoryLeave(token)
            .enqueue(object : Callback<LeaveHistoryMdl> {
                override fun onResponse(
                    call: Call<LeaveHistoryMdl>,
                    response: Response<LeaveHistoryMdl>
                ) {
                    if (response.isSuccessful) {
                        // A 2xx with no body, such as 204, passes null here.
                        callback.onDataLoaded(response.body())
                    } else {
                        // A non-2xx error body is read once and parsed as DataErrorMdl. A null
                        // or non-JSON error body goes to onServerError.
                        callback.onErrorBody(response.errorBody()?.string())
                    }
                }

                override fun onFailure(call: Call<LeaveHistoryMdl>, t: Throwable) {
                    // Reached for network errors and for a response Retrofit could not process;
                    // the throwable is discarded.
                    callback.onServerError()
                }
            })
    }
}
