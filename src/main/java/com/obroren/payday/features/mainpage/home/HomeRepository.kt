/*
 * Sends the home screen's three requests through the service from ApiConfig and passes the
 * caller's authorization token to each. Every call is enqueued, so it returns at once and the
 * callback runs later.
 */
package com.obroren.payday.features.mainpage.home

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.ClockBodyMdl
import com.obroren.payday.datamodel.ClockResMdl
import com.obroren.payday.datamodel.EmployeeMdl
import com.obroren.payday.networkconfig.ApiConfig
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each call maps Retrofit outcomes onto the callback. A 2xx response goes to onDataLoaded with a
 * body that may be null. Any other status has its error body parsed as DataErrorMdl and goes to
 * onDataError, or to onServerError when the body is not that JSON. A transport failure goes to
 * onServerError.
 */
class HomeRepository {
    fun getDataEmployee(token: String, callback: BaseRepositoryCallback<EmployeeMdl>) {
        ApiConfig.getApiService().getDataEmployee(token).enqueue(object : Callback<EmployeeMdl> {
            override fun onResponse(call: Call<EmployeeMdl>, response: Response<EmployeeMdl>) {
                if (response.isSuccessful) {
                    // The body can be null even for a 2xx status, so callers must check it.
                    callback.onDataLoaded(response.body())
                } else {
                    // string() reads the error stream once. When there is no error body,
                    // onErrorBody receives null.
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            // The Throwable is dropped, so the caller cannot tell a timeout from an unreachable
            // host or a reply that could not be read.
            override fun onFailure(call: Call<EmployeeMdl>, t: Throwable) {
                callback.onServerError()
            }
        })
    }

    fun doClockAction(
        token: String,
        clockBodyMdl: ClockBodyMdl,
        callback: BaseRepositoryCallback<ClockResMdl>
    ) {
        // clockBodyMdl goes to the service exactly as the presenter built it. Only the outcome
        // mapping is done here.
        ApiConfig.getApiService().doClockAction(token, clockBodyMdl)
            .enqueue(object : Callback<ClockResMdl> {
                override fun onResponse(
                    call: Call<ClockResMdl>,
                    response: Response<ClockResMdl>
                ) {
                    if (response.isSuccessful) {
                        callback.onDataLoaded(response.body())
                    } else {
                        callback.onErrorBody(response.errorBody()?.string())
                    }

                }

                override fun onFailure(call: Call<ClockResMdl>, t: Throwable) {
                    callback.onServerError()
                }
            })
    }

    fun doSaveDeviceToken(token: String, tokenDeviceMdl: String?, callback: BaseRepositoryCallback<ResponseBody>){
        // Using ResponseBody as the result type gives back the raw reply, not a parsed model. The
        // device token may be null and is passed on as is.
        ApiConfig.getApiService().saveTokenDevice(token, tokenDeviceMdl).enqueue(object : Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
              if (response.isSuccessful){
                  callback.onDataLoaded(response.body())
              }else{
                  callback.onErrorBody(response.errorBody()?.string())
              }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                callback.onServerError()
            }

        })
    }
}
