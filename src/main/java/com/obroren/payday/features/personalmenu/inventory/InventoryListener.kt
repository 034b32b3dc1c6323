/*
 * Callback that an inventory row uses to report which item was tapped.
 */
package com.obroren.payday.features.personalmenu.inventory

import com.obroren.payday.datamodel.ResultDataInventory

interface InventoryListener {
    fun onItemInventoryClicked(dataInventory: ResultDataInventory)
}
