/*
 * Sends one login request through the repository and turns each outcome into view calls. Each path
 * calls onHideLoading first, which pairs with the onShowLoading made before the request. All view
 * calls use safe calls, so results that arrive while no view is attached are dropped.
 */
package com.obroren.payday.starter.login

import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.LoginResMdl

class LoginPresenter(private val loginRepository: LoginRepository) : BasePresenter<LoginView>() {

    fun doLoginNow(username: String, password: String){
        view?.onShowLoading()
        loginRepository.doLogin(username, password, object : BaseRepositoryCallback<LoginResMdl>{
            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onHideLoading()
                view?.onLoginFailed(dataErrorMdl.message)
            }

            // Used when the transport fails with no response.
            override fun onServerError() {
                view?.onHideLoading()
                view?.onLoginFailed("Failed to connect to server")
            }

            override fun onDataLoaded(data: LoginResMdl?) {
                view?.onHideLoading()
                if (data != null) {
                    // A 2xx response can still report a failed login through success; in that case
                    // the string form of errorLogin is shown.
                    if (data.success){

                        view?.onLoginSuccess(data)
                    }else{
                        view?.onLoginFailed(data.resultLogin.errorLogin.toString())
                    }
                }else{
                    view?.onLoginFailed(data?.resultLogin?.errorLogin.toString())
                }
            }
        })
    }

}
