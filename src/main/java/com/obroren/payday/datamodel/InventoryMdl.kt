/*
 * Wraps an inventory response: a success flag, a message, a path_url string and the
 * ResultDataInventory list found under the result key.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class InventoryMdl(@SerializedName("success") val success : Boolean,
                        @SerializedName("message") val message : String,
                        @SerializedName("path_url") val pathUrl : String,
                        @SerializedName("result") val resultDataInventory : List<ResultDataInventory>)
