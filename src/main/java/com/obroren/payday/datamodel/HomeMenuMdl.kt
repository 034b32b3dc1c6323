/*
 * Describes one home menu entry by slug, title, subtitle and an Int image value, using the JSON
 * key names given.
 */
package com.obroren.payday.datamodel

import com.google.gson.annotations.SerializedName

data class HomeMenuMdl(@SerializedName("slug") val slug: String,
                       @SerializedName("titleMenu") val titleMenu: String,
                       @SerializedName("subtitleMenu") val subtitleMenu: String,
                       @SerializedName("imageMenu") val imageMenu: Int)
