/*
 * Presenter callbacks carrying the leave-history result or a failure message.
 */
package com.obroren.payday.features.mainpage.leave.history

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.LeaveHistoryMdl

interface HistoryLeaveView : BaseView{
    fun onGetDataHistoryLeaveSuccess(historyMdl: LeaveHistoryMdl)
    fun onGetDataHistoryLeaveFailed(message: String)
}
