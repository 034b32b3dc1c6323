package com.obroren.payday.baseconfig

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.obroren.payday.datamodel.DataErrorMdl

/**
 * onDataError receives an error model, while onServerError receives nothing.
 */
interface BaseRepositoryCallback<T> {
    fun onDataLoaded(data: T?)
    fun onDataError(dataErrorMdl: DataErrorMdl)
    fun onServerError()

    /**
     * Hands on the error body of a non-2xx reply: onDataError when it parses as DataErrorMdl,
     * onServerError when it is empty or not JSON, such as a gateway's error page.
     */
    fun onErrorBody(errorBody: String?) {
        val dataErrorMdl: DataErrorMdl? = try {
            Gson().fromJson(errorBody, DataErrorMdl::class.java)
        } catch (e: JsonParseException) {
            null
        }
        if (dataErrorMdl != null) onDataError(dataErrorMdl) else onServerError()
    }
}
