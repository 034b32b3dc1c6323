/*
 * Wraps the list of history entries found under the JSON key data.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class ResultHistory(
        @SerializedName("data")val dataHistory: List<DataHistory>
)
