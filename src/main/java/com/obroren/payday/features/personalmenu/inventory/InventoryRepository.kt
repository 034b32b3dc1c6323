/*
 * Runs the inventory request asynchronously through the shared API service and maps its outcome
 * onto a repository callback. A 2xx response hands over the body, which can be null. Other
 * statuses hand over the raw error body text, and transport failures signal a server error.
 */
package com.obroren.payday.features.personalmenu.inventory

import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.InventoryMdl
import com.obroren.payday.networkconfig.ApiConfig

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryRepository {
    fun getDataInventory(token: String, callback: BaseRepositoryCallback<InventoryMdl>) {
        val requestCall = ApiConfig.getApiService().getDataInventory(token)

        requestCall.enqueue(object : Callback<InventoryMdl> {
            override fun onResponse(call: Call<InventoryMdl>, response: Response<InventoryMdl>) {
                if (response.isSuccessful) {
                    callback.onDataLoaded(response.body())
                } else {
                    callback.onErrorBody(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<InventoryMdl>, t: Throwable) {
                callback.onServerError()
            }
        })
    }
}
