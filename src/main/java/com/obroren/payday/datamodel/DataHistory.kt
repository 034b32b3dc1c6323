/*
 * Holds one leave-history entry read from JSON and makes it Parcelable. writeToParcel writes three
 * date strings and then the nested leave info, and CREATOR reads them back in that order.
 */
package com.obroren.payday.datamodel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DataHistory(
    @SerializedName("applied_on")
    val dateLeaveApplied:String,
    @SerializedName("duration_start")
    val dateLeaveStart:String,
    @SerializedName("duration_end")
    val dateLeaveEnd:String,
    @SerializedName("leave_info")
    val dataLeaveInfo: DataLeaveInfo
): Parcelable {
    companion object CREATOR : Parcelable.Creator<DataHistory> {
        override fun createFromParcel(parcel: Parcel): DataHistory {
            // Read order must match writeToParcel; !! throws if a null string was written.
            return DataHistory(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                DataLeaveInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DataHistory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateLeaveApplied)
        parcel.writeString(dateLeaveStart)
        parcel.writeString(dateLeaveEnd)
        // Written inline with no class marker, so reading uses DataLeaveInfo's CREATOR directly,
        // not readParcelable.
        dataLeaveInfo.writeToParcel(parcel, 0)
    }
}
