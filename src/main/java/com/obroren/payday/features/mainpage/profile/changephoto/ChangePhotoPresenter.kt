/*
 * Sends the chosen image path to ProfileRepository.doUpdatePhotoEmployee together with the code
 * from getAuthorizationCode. It maps the repository's three callback outcomes onto
 * ChangePhotoView's success and failure methods.
 */
package com.obroren.payday.features.mainpage.profile.changephoto

import android.content.Context

import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.UpdateEmployeeResMdl
import com.obroren.payday.features.mainpage.profile.ProfileRepository

class ChangePhotoPresenter(private val context: Context?,private val profileRepository: ProfileRepository) : BasePresenter<ChangePhotoView>(){

    fun doUpdatePhotoEmployeeNow(pathImgPhoto : String){
        profileRepository.doUpdatePhotoEmployee(getAuthorizationCode(context),pathImgPhoto,
            object : BaseRepositoryCallback<UpdateEmployeeResMdl?> {
                override fun onDataLoaded(data: UpdateEmployeeResMdl?) {
                    // Only a non-null response with success true counts as success. Otherwise the
                    // nested error message is passed on, and if any link in that chain is null the
                    // text becomes "null".
                    if(data != null && data.success){
                        view?.onUpdatePhotoEmployeeSuccess(data)
                    }else{
                        view?.onUpdatePhotoEmployeeFailed(data?.resultErrorUpdateEmployee?.errorMessage.toString())
                    }
                }

                override fun onDataError(dataErrorMdl: DataErrorMdl) {
                    // Data and server errors are both reported through the same failure callback,
                    // differing only in the message.
                    view?.onUpdatePhotoEmployeeFailed(dataErrorMdl.message)
                }

                override fun onServerError() {
                    view?.onUpdatePhotoEmployeeFailed("Failed to connect to server")
                }

            })
    }

}
