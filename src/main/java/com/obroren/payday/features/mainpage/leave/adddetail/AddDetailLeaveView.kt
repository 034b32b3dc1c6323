/*
 * Add-leave screen callbacks: a submit result and the leave-type list, each delivered as a model
 * on success or a message on failure.
 */
package com.obroren.payday.features.mainpage.leave.adddetail

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.LeaveResMdl
import com.obroren.payday.datamodel.LeaveTypeMdl

interface AddDetailLeaveView : BaseView {
    fun onAddLeaveSuccess(leaveResMdl: LeaveResMdl)
    fun onAddLeaveFailed(message: String?)
    fun onGetDataLeaveTypeSuccess(leaveTypeMdl: LeaveTypeMdl)
    fun onGetDataLeaveTypeFailed(message: String?)
}
