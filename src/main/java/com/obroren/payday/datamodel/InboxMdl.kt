/*
 * Wraps an inbox response: a success flag, a message, a path_url string and a list of
 * ResultDataInbox entries under result.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class InboxMdl(
    @SerializedName("success") val success : Boolean,
    @SerializedName("message") val message : String,
    @SerializedName("path_url") val pathUrl : String,
    @SerializedName("result") val resultDataInbox : List<ResultDataInbox>
)
