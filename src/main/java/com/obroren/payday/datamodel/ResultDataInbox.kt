/*
 * One inbox entry as Gson reads it from title, date, description and image, made Parcelable by
 * hand so it can be put in a Bundle or Intent. writeToParcel writes the four strings in
 * constructor order and CREATOR reads them back in that same order, so adding or reordering a
 * field means changing both together.
 */
package com.obroren.payday.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResultDataInbox(
    @SerializedName("title") val titleInbox: String,
    @SerializedName("date") val dateInbox: String,
    @SerializedName("description") val descriptionInbox: String,
    @SerializedName("image") val imgInbox: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(titleInbox)
        writeString(dateInbox)
        writeString(descriptionInbox)
        writeString(imgInbox)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResultDataInbox> {
            // Each readString is asserted non-null with !!, so a parcel holding a null string
            // throws here instead of building an entry.
            override fun createFromParcel(source: Parcel) = ResultDataInbox(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<ResultDataInbox?> = arrayOfNulls(size)
        }
    }
}
