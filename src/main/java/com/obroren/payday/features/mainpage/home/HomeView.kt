/*
 * The screen contract HomePresenter calls into. It has a success and a failure method for the
 * employee load and for the clock action, and the loading calls come from BaseView.
 */
package com.obroren.payday.features.mainpage.home

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.ClockResMdl
import com.obroren.payday.datamodel.EmployeeMdl

interface HomeView : BaseView {
    fun onGetDataEmployeeSuccess(employeeMdl: EmployeeMdl)
    fun onGetDataEmployeeFailed(message: String)
    fun onClockActionSuccess(clockResMdl: ClockResMdl)
    fun onClockActionFailed(message: String)
}
