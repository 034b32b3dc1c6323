/*
 * Holds one dialog list item as a flag string and its item name.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class ItemDialogListMdl(@SerializedName("flag") val flag: String,
                             @SerializedName("item_name") val itemName: String)
