/*
 * Fetches the inbox with Retrofit and turns the outcome into BaseRepositoryCallback calls. A 2xx
 * reply passes its body, which may be null, to onDataLoaded. Any other status passes the raw error
 * body text to onErrorBody, and a transport failure calls onServerError.
 */
package com.obroren.payday.features.mainpage.inbox

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.InboxMdl
import com.obroren.payday.networkconfig.ApiConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InboxRepository {

    fun getDataInbox(token: String, callback: BaseRepositoryCallback<InboxMdl>){
        val requestCall = ApiConfig.getApiService().getDataInbox(token)
        requestCall.enqueue(object : Callback<InboxMdl>{
            override fun onResponse(call: Call<InboxMdl>, response: Response<InboxMdl>) {
                if (response.isSuccessful){
                    callback.onDataLoaded(response.body())
                }else{
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<InboxMdl>, t: Throwable) {
                callback.onServerError()
            }

        })
    }

}
