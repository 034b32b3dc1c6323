/*
 * Callbacks the presenter uses to report the upload result, either with the server response or
 * with an error message.
 */
package com.obroren.payday.features.mainpage.profile.changephoto

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.UpdateEmployeeResMdl

interface ChangePhotoView : BaseView {

    fun onUpdatePhotoEmployeeSuccess(updateEmployeeResMdl: UpdateEmployeeResMdl)

    fun onUpdatePhotoEmployeeFailed(message : String)
}
