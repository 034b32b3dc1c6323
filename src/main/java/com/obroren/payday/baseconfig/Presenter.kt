/*
 * Lifecycle contract for presenters bound to a view of a BaseView subtype.
 */
package com.obroren.payday.baseconfig

interface Presenter <T: BaseView> {

    fun onAttachView(view: T)

    fun onDetachView()

}
