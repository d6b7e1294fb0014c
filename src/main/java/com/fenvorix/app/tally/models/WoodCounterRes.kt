/*
 * Holds a counting result, made of an id, an amount, a container number and up to four optional
 * image items, which Gson fills using the SerializedName keys and Android passes between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order and puts an int
 * flag before each image: 0 means absent and 1 means present. The private Parcel constructor reads
 * the values back in that same order, so the two must always be changed together.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WoodCounterRes(
    override val id: Int = 0,
    val amount: Int = 0,
    val container_no: String? = "",
    @SerializedName("img_ocr")
    val img_ocr: WoodCounterImgItem? = null,
    @SerializedName("img_1")
    val img_1: WoodCounterImgItem? = null,
    @SerializedName("img_2")
    val img_2: WoodCounterImgItem? = null,
    @SerializedName("img_3")
    val img_3: WoodCounterImgItem? = null,
) : Parcelable, IdDetectResult {

    /**
     * Reads in writeToParcel's order. A flag of 0 gives null and no image data follows it. Any
     * other flag makes WoodCounterImgItem's creator parse an item from the same parcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else WoodCounterImgItem.CREATOR.createFromParcel(parcel) },

        parcel.readInt()
            .let { if (it == 0) null else WoodCounterImgItem.CREATOR.createFromParcel(parcel) },

        parcel.readInt()
            .let { if (it == 0) null else WoodCounterImgItem.CREATOR.createFromParcel(parcel) },

        parcel.readInt().let { if (it == 0) null else WoodCounterImgItem.CREATOR.createFromParcel(parcel) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(amount)
        parcel.writeString(container_no)

        // The flag goes before the item so the reader knows whether to parse one. Without it,
        // every later read would be shifted.
        if (img_ocr == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            img_ocr.writeToParcel(parcel, flags)
        }

        if (img_1 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            img_1.writeToParcel(parcel, flags)
        }

        if (img_2 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            img_2.writeToParcel(parcel, flags)
        }

        if (img_3 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            img_3.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through the CREATOR name. newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<WoodCounterRes> {
        override fun createFromParcel(parcel: Parcel): WoodCounterRes {
            return WoodCounterRes(parcel)
        }

        override fun newArray(size: Int): Array<WoodCounterRes?> {
            return arrayOfNulls(size)
        }
    }
}
