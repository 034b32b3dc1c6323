/*
 * Drives the add-leave screen. doAddLeaveNow submits a LeaveBodyMdl and getDataLeaveTypeNow
 * fetches the leave types, each through AddDetailLeaveRepository with the value of
 * getAuthorizationCode. Each repository outcome becomes exactly one success or failure call on the
 * nullable view. Only the submit path shows and hides the loader, and the two requests share no
 * state, so they can be called in any order.
 */
package com.obroren.payday.features.mainpage.leave.adddetail

import android.content.Context
import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.LeaveBodyMdl
import com.obroren.payday.datamodel.LeaveResMdl
import com.obroren.payday.datamodel.LeaveTypeMdl

class AddDetailLeavePresenter(private val context: Context?, private val leaveRepository: AddDetailLeaveRepository): BasePresenter<AddDetailLeaveView>() {

    fun doAddLeaveNow(leaveBodyMdl: LeaveBodyMdl){
        view?.onShowLoading()
        leaveRepository.doAddLeave(getAuthorizationCode(context), leaveBodyMdl, object : BaseRepositoryCallback<LeaveResMdl>{
            override fun onDataLoaded(data: LeaveResMdl?) {
                view?.onHideLoading()
                if (data != null && data.success){
                    view?.onAddLeaveSuccess(data)
                }else{
                    // A null body and a body with success false both land here. The message comes
                    // from resultErrorLeave.errorMessage, so if either of them is null the view
                    // receives the text "null".
                    view?.onAddLeaveFailed(data?.resultErrorLeave?.errorMessage.toString())
                }
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onHideLoading()
                view?.onAddLeaveFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                view?.onHideLoading()
                view?.onAddLeaveFailed("Failed to connect to server")
            }

        })
    }

    /**
     * Runs without showing or hiding the loader, so the view's loading state is left as it is.
     */
    fun getDataLeaveTypeNow(){
        leaveRepository.getDataLeaveType(getAuthorizationCode(context), object : BaseRepositoryCallback<LeaveTypeMdl>{
            override fun onDataLoaded(data: LeaveTypeMdl?) {
                if (data != null && data.success){
                    view?.onGetDataLeaveTypeSuccess(data)
                }else{
                    view?.onGetDataLeaveTypeFailed(data?.message.toString())
                }
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onGetDataLeaveTypeFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                view?.onGetDataLeaveTypeFailed("Failed to connect to server")
            }

        })
    }

}
