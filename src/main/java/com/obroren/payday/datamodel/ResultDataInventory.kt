/*
 * Holds one inventory item read from the JSON keys asset_image, name and company_asset_code, and
 * is Parcelable so it can pass between Android components.
 */
package com.obroren.payday.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResultDataInventory(
        @SerializedName("asset_image")
        val imgInventory: String, //image inventory
        @SerializedName("name")
        val inventoryName: String, //inventory name
        @SerializedName("company_asset_code")
        val inventoryCode: String //inventory code
): Parcelable{

    override fun describeContents() = 0

    /**
     * Writes the fields in declaration order; createFromParcel must read them back in that same
     * order, or the values end up swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imgInventory)
        writeString(inventoryName)
        writeString(inventoryCode)
    }

    class Creator : Parcelable.Creator<ResultDataInventory> {
        /**
         * The !! throws if the parcel yields a null string.
         */
        override fun createFromParcel(source: Parcel): ResultDataInventory = ResultDataInventory(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
        )
        override fun newArray(size: Int): Array<ResultDataInventory?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is the name Android looks up when it
         * unparcels this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ResultDataInventory> = Creator()
    }
}
