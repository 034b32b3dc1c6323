/*
 * Callbacks ProfilePresenter uses to report profile load and update results; the failure methods
 * receive message text, which can be a fixed string or "null".
 */
package com.obroren.payday.features.mainpage.profile

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.EmployeeMdl
import com.obroren.payday.datamodel.UpdateEmployeeResMdl

interface ProfileView : BaseView {
    fun onGetDataEmployeeSuccess(employeeMdl: EmployeeMdl)
    fun onGetDataEmployeeFailed(message: String)
    fun onUpdateProfileEmployeeSuccess(updateEmployeeResMdl: UpdateEmployeeResMdl)
    fun onUpdateProfileEmployeeFailed(message: String)
}
