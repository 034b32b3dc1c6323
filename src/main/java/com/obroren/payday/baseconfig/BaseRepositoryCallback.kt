package com.obroren.payday.baseconfig

import com.obroren.payday.datamodel.DataErrorMdl

/**
 * onDataError receives an error model, while onServerError receives nothing.
 */
interface BaseRepositoryCallback<T> {
    fun onDataLoaded(data: T?)
    fun onDataError(dataErrorMdl: DataErrorMdl)
    fun onServerError()
}
