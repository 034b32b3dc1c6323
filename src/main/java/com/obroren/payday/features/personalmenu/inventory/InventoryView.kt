/*
 * Callbacks the inventory presenter uses to deliver a loaded inventory or a failure message.
 */
package com.obroren.payday.features.personalmenu.inventory

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.InventoryMdl

interface InventoryView : BaseView {
    fun onGetDataInventorySuccess(inventoryMdl: InventoryMdl)
    fun onGetDataInventoryFailed(message: String?)
}
