/*
 * Holds a nullable view reference that is set by onAttachView and cleared by onDetachView, and
 * reads the stored access token from the "MyPrefs" store.
 */
package com.obroren.payday.baseconfig

import android.content.Context

open class BasePresenter<T : BaseView> : Presenter<T> {

    private var baseView: T? = null

    override fun onAttachView(view: T) {
        baseView = view
    }

    override fun onDetachView() {
        baseView = null
    }

    val view: T?
        get() = baseView

    private fun getDataPreferences(context: Context?): String? {
        val sharedPref = context?.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        return sharedPref?.getString("AccessTokenKey", "")
    }

    /**
     * Returns "" when the context is null or no token is stored.
     */
    protected fun getAuthorizationCode(context: Context?): String {
        return getDataPreferences(context) ?: ""
    }

}
