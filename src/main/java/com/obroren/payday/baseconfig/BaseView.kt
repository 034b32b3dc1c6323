/*
 * Loading-indicator callbacks that every BasePresenter view type must implement.
 */
package com.obroren.payday.baseconfig

interface BaseView {
    fun onShowLoading()
    fun onHideLoading()
}
