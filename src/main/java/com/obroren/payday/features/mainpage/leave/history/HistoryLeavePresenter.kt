/*
 * Loads the leave history for its view: it shows loading, passes getAuthorizationCode(context) to
 * the repository as the token, then routes the outcome back. A loaded response is held 1250 ms on
 * the main looper before loading is hidden; error paths report at once. Each call on view is
 * null-safe, so with no view attached, results are dropped.
 */
package com.obroren.payday.features.mainpage.leave.history

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.LeaveHistoryMdl

class HistoryLeavePresenter (private val context: Context?, private val historyLeaveRepository: HistoryLeaveRepository) : BasePresenter<HistoryLeaveView>(){

    fun getDataHistoryLeave() {
        view?.onShowLoading()

        historyLeaveRepository.getDataHistoryLeave(getAuthorizationCode(context), object: BaseRepositoryCallback<LeaveHistoryMdl>{
            override fun onDataLoaded(data: LeaveHistoryMdl?) {
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.onHideLoading()
                    // A null body, or success that is false or null, counts as failure; with a
                    // null body the message becomes the text "null".
                    if (data?.success == true) {
                        view?.onGetDataHistoryLeaveSuccess(data)
                    } else {
                        view?.onGetDataHistoryLeaveFailed(data?.message.toString())
                    }
                }, 1250)
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onHideLoading()
                view?.onGetDataHistoryLeaveFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                view?.onHideLoading()
                view?.onGetDataHistoryLeaveFailed("Failed to connect to server")
            }
        })
    }

}
