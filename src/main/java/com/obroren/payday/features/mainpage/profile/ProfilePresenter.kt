/*
 * Loads the employee's profile and submits profile edits. Each request fetches the authorization
 * token from the context and hands ProfileRepository a callback that maps the outcome onto
 * ProfileView's success or failure methods. Every view call uses a safe call, so when no view is
 * set the result is dropped.
 */
package com.obroren.payday.features.mainpage.profile

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.EmployeeMdl
import com.obroren.payday.datamodel.UpdateEmployeeBodyMdl
import com.obroren.payday.datamodel.UpdateEmployeeResMdl

class ProfilePresenter(private val context: Context?, private val profileRepository: ProfileRepository) : BasePresenter<ProfileView>() {

    /**
     * Shows the loading indicator and hides it on every outcome; only the successful outcome first
     * waits 1250 ms on the main looper.
     */
    fun getDataEmployee(){
        view?.onShowLoading()
        profileRepository.getDataEmployee(getAuthorizationCode(context), object : BaseRepositoryCallback<EmployeeMdl?>{
            override fun onDataLoaded(data: EmployeeMdl?) {
                // Keep the loading indicator visible for a short moment before showing the result
                Handler(Looper.getMainLooper()).postDelayed({
                    view?.onHideLoading()
                    // Success needs a non-null body with its success flag set; a null body reaches
                    // the failure path as the text "null", because toString on a null value yields
                    // that string.
                    if (data != null && data.success) {
                        view?.onGetDataEmployeeSuccess(data)
                    } else view?.onGetDataEmployeeFailed(data?.message.toString())
                }, 1250)
            }

            // Errors hide the indicator at once, without the delay.
            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onHideLoading()
                view?.onGetDataEmployeeFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                view?.onHideLoading()
                view?.onGetDataEmployeeFailed("Failed to connect to server")
            }

        })
    }

    /**
     * No loading indicator is shown here, and a missing body or missing error detail also gives
     * the message "null".
     */
    fun doUpdateProfileEmployeeNow(updateEmployeeBodyMdl: UpdateEmployeeBodyMdl){
        val token = getAuthorizationCode(context)
        profileRepository.doUpdateProfileEmployee(token, updateEmployeeBodyMdl, object :
            BaseRepositoryCallback<UpdateEmployeeResMdl?> {
            override fun onDataLoaded(data: UpdateEmployeeResMdl?) {
                if (data != null && data.success) {
                    view?.onUpdateProfileEmployeeSuccess(data)
                }
                else view?.onUpdateProfileEmployeeFailed(data?.resultErrorUpdateEmployee?.errorMessage.toString())
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onUpdateProfileEmployeeFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                view?.onUpdateProfileEmployeeFailed("Failed to connect to server")
            }

        })
    }

}
