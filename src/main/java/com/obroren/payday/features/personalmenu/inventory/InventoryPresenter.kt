/*
 * Asks the repository for the inventory with the authorization code and reports to the attached
 * view. Loading is shown first and hidden on each of the three callback paths. A loaded result
 * reaches the view after a 1250 ms delay, while data and server errors pass straight through.
 */
package com.obroren.payday.features.personalmenu.inventory

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.InventoryMdl

class InventoryPresenter(private val context: Context?, private val inventoryRepository: InventoryRepository) :
    BasePresenter<InventoryView>() {
    fun getDataInventory() {
        view?.onShowLoading()

        inventoryRepository.getDataInventory(getAuthorizationCode(context),
            object : BaseRepositoryCallback<InventoryMdl> {
                override fun onDataLoaded(data: InventoryMdl?) {
                    // Runs the view calls on the main looper. View is read when the delay ends,
                    // not when the data arrives.
                    Handler(Looper.getMainLooper()).postDelayed({
                        view?.onHideLoading()

                        // Only success equal to true counts. False, null or a null body take the
                        // failure path.
                        if (data?.success == true) {
                            view?.onGetDataInventorySuccess(data)
                        } else {
                            view?.onGetDataInventoryFailed(data?.message.toString())
                        }
                    }, 1250)
                }

                override fun onDataError(dataErrorMdl: DataErrorMdl) {
                    view?.onHideLoading()
                    view?.onGetDataInventoryFailed(dataErrorMdl.message)
                }

                override fun onServerError() {
                    view?.onHideLoading()
                    view?.onGetDataInventoryFailed("Failed to connect to server")
                }
            })
    }
}
