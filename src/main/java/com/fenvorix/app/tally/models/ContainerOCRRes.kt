/*
 * Holds a container number OCR result that Gson fills from JSON, accepting either the container_no
 * key or its alternate spelling, and that can be passed through Android Parcels as four fields.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvorix.app.tally.modules.detector.base.ImageResult

data class ContainerOCRRes(
    override val id: Int = 0,
    override val url: String? = null,
    override val outUrl: String?,
    @SerializedName(value = "container_no", alternate = ["contaier_no"])
    val containerNumber: String? = null
) : Parcelable,
    ImageResult, IdDetectResult {
    /**
     * Reads id, url, outUrl and containerNumber in the same order writeToParcel writes them; any
     * reordering in one must be matched in the other.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        parcel.writeString(outUrl)
        parcel.writeString(containerNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContainerOCRRes> {
        override fun createFromParcel(parcel: Parcel): ContainerOCRRes = ContainerOCRRes(parcel)

        override fun newArray(size: Int): Array<ContainerOCRRes?> = arrayOfNulls(size)
    }
}
