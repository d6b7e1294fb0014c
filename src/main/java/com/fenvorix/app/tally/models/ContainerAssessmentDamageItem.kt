/*
 * Holds one detected damage region: a float bounding box, a catalog code, damage width and height,
 * and an index. Gson fills width and height from the damage_width and damage_height keys.
 * Parceling writes the box length, then its floats, then catalog, width, height and index, and
 * reading consumes them in that exact order.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContainerAssessmentDamageItem(
    val bbox: List<Float> = listOf(),
    val catalog: Int = 0,
    @SerializedName("damage_width")
    val width: Float = 0.0f,
    @SerializedName("damage_height")
    val height: Float = 0.0f,
    val index: Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(bbox.size)
            bbox.forEach { writeFloat(it) }
            writeInt(catalog)
            writeFloat(width)
            writeFloat(height)
            writeInt(index)
        }
    }

    companion object CREATOR: Parcelable.Creator<ContainerAssessmentDamageItem> {
        override fun createFromParcel(parcel: Parcel): ContainerAssessmentDamageItem {
            val bboxLength = parcel.readInt()
            val bbox = mutableListOf<Float>()
            // A length of 0 gives an empty bbox, while a stored length of 4 means four readFloat
            // calls before catalog is read; skipping any of them would misalign every later field.
            for (i in 0 until bboxLength) {
                bbox.add(parcel.readFloat())
            }
            return ContainerAssessmentDamageItem(
                bbox = bbox,
                catalog = parcel.readInt(),
                width = parcel.readFloat(),
                height = parcel.readFloat(),
                index = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ContainerAssessmentDamageItem?> {
            return arrayOfNulls(size)
        }

    }
}
