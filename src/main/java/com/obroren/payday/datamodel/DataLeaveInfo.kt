/*
 * Carries one leave record's status, type and reason, read by Gson from the annotated JSON keys,
 * and packs it into an Android Parcel.
 */
package com.obroren.payday.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DataLeaveInfo(@SerializedName("status") val statusLeave : String,
                        @SerializedName("leave_type") val leaveType : String,
                        @SerializedName("reason") val reasonLeave : String) : Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them; a null string fails the !!
     * check and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusLeave)
        parcel.writeString(leaveType)
        parcel.writeString(reasonLeave)
    }

    /**
     * CREATOR rebuilds instances through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DataLeaveInfo> {
        override fun createFromParcel(parcel: Parcel): DataLeaveInfo {
            return DataLeaveInfo(parcel)
        }

        override fun newArray(size: Int): Array<DataLeaveInfo?> {
            return arrayOfNulls(size)
        }
    }

}
