/*
 * Carries six optional strings (position, latitude, longtitude, plate number, driver, owner) and
 * makes them Parcelable so an Android Parcel can carry them. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable

data class WaterMarkingRes(
    val position: String? = null,
    val latitude: String? = null,
    val longtitude: String? = null,
    val plate_number: String? = null,
    val driver: String? = null,
    val owner: String? = null,
):Parcelable{
    /**
     * Writes the fields in constructor order, and writeString accepts null, so absent values
     * round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(position)
        parcel.writeString(latitude)
        parcel.writeString(longtitude)
        parcel.writeString(plate_number)
        parcel.writeString(driver)
        parcel.writeString(owner)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaterMarkingRes> {
        override fun createFromParcel(parcel: Parcel): WaterMarkingRes {
            // Reads the strings back positionally in the order they were written, so reordering
            // either side would swap fields.
            return WaterMarkingRes(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WaterMarkingRes?> {
            return arrayOfNulls(size)
        }
    }
}
