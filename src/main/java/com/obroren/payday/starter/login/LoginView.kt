/*
 * These are the outcome callbacks for the presenter; onShowLoading and onHideLoading come from
 * BaseView.
 */
package com.obroren.payday.starter.login

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.LoginResMdl

interface LoginView : BaseView {
    fun onLoginSuccess(loginResMdl: LoginResMdl)
    fun onLoginFailed(message: String)
}
