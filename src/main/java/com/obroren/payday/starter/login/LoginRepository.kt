package com.obroren.payday.starter.login

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.LoginBodyMdl
import com.obroren.payday.datamodel.LoginResMdl
import com.obroren.payday.networkconfig.ApiConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginRepository {

    /**
     * A transport failure with no response maps to onServerError. A non-2xx response maps to
     * onDataError, or to onServerError when its body is not the error JSON.
     */
    fun doLogin(username: String, password: String, callback : BaseRepositoryCallback<LoginResMdl>){
        ApiConfig.getApiService().doLogin(LoginBodyMdl(username, password)).enqueue(object : Callback<LoginResMdl>{
            override fun onFailure(call: Call<LoginResMdl>, t: Throwable) {
                callback.onServerError()
            }

            override fun onResponse(call: Call<LoginResMdl>, response: Response<LoginResMdl>) {
                if (response.isSuccessful) {
                    callback.onDataLoaded(response.body())
                }else {
                    // string() consumes the error body, so it can be read only once.
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }
        })
    }

}
