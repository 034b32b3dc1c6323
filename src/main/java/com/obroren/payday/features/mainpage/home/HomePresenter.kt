/*
 * Connects the home screen to HomeRepository. Each public method gets an authorization code from
 * BasePresenter's getAuthorizationCode, starts one repository request and turns its callback into
 * HomeView calls. Every view call goes through the nullable view and is skipped while it is null.
 * Only the employee load shows and hides loading. The device-token save reports only to the log.
 */
package com.obroren.payday.features.mainpage.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.ClockBodyMdl
import com.obroren.payday.datamodel.ClockResMdl
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.EmployeeMdl
import okhttp3.ResponseBody

class HomePresenter(private val context: Context?, private val homeRepository: HomeRepository) :
    BasePresenter<HomeView>() {

    fun getDataEmployee() {
        view?.onShowLoading()
        homeRepository.getDataEmployee(getAuthorizationCode(context),
            object : BaseRepositoryCallback<EmployeeMdl> {
                override fun onDataLoaded(data: EmployeeMdl?) {
                    // Every loaded result, whether success or failure, reaches the view 1250 ms
                    // late on the main looper, and loading stays visible until then. Both error
                    // paths below hide it at once.
                    Handler(Looper.getMainLooper()).postDelayed({
                        view?.onHideLoading()
                        // A 2xx reply still fails when its body is null or success is false. With
                        // a null body, data?.message.toString() yields the text "null", so the
                        // view gets "null" as its message.
                        if (data != null && data.success) {
                            view?.onGetDataEmployeeSuccess(data)
                        } else {
                            view?.onGetDataEmployeeFailed(data?.message.toString())
                        }
                    }, 1250)
                }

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
     * Follows the same success rule as the employee load, but with no delay and no loading
     * indicator.
     */
    fun doClockActionNow(clockBodyMdl: ClockBodyMdl) {
        homeRepository.doClockAction(getAuthorizationCode(context), clockBodyMdl,
            object : BaseRepositoryCallback<ClockResMdl> {
                override fun onDataLoaded(data: ClockResMdl?) {
                    if (data != null && data.success) {
                        view?.onClockActionSuccess(data)
                    } else {
                        view?.onClockActionFailed(data?.message.toString())
                    }
                }

                override fun onDataError(dataErrorMdl: DataErrorMdl) {
                    view?.onClockActionFailed(dataErrorMdl.message)

                }

                override fun onServerError() {
                    view?.onClockActionFailed("Failed to connect to server")
                }
            })
    }

    /**
     * A null token is handed to the repository unchanged. The reply, the error message or the
     * server failure is only written to the log.
     */
    fun doSaveDeviceTokenNow(tokenDeviceMdl: String?){
        homeRepository.doSaveDeviceToken(getAuthorizationCode(context), tokenDeviceMdl, object : BaseRepositoryCallback<ResponseBody>{
            override fun onDataLoaded(data: ResponseBody?) {
                Log.e("onSuccessSaveToken", data.toString())
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                Log.e("onDataErrorToken", dataErrorMdl.message)
            }

            override fun onServerError() {
                Log.e("onServerErrorToken","Failed to connect to server.")
            }

        })
    }
}
