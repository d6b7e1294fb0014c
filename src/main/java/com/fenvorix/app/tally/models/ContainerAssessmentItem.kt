/*
 * Describes one assessed image by url, width, height and an optional damage list, and turns those
 * damages into ResultBox entries. Parceling hands each damage to ContainerAssessmentDamageItem's
 * own writer and CREATOR, so the two classes must keep their field orders in step.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable
import com.fenvorix.app.tally.widgets.result.ResultBox

data class ContainerAssessmentItem(
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0,
        val damages: List<ContainerAssessmentDamageItem>? = null
): Parcelable, DetectBoxesResult {
    override fun createBoxes(): List<ResultBox> {
        if (damages == null) {
            return listOf()
        }
        // Only damages with exactly four bbox values are kept, so a bbox of 3 or 5 values is
        // dropped instead of failing on bbox[3].
        return damages.filter { it.bbox.size == 4 }
                .map { ResultBox(it.catalog, it.bbox[0], it.bbox[1], it.bbox[2], it.bbox[3], index = it.index) }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(url)
            writeInt(width)
            writeInt(height)
            // A flag of 0 marks a null list and a flag of 1 marks a present one, so an empty list
            // comes back empty rather than null. Two damages are written as 1, 2, then each
            // damage's fields.
            if (damages == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(damages.size)
                damages.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<ContainerAssessmentItem>{
        override fun createFromParcel(parcel: Parcel): ContainerAssessmentItem {
            val url= parcel.readString()
            val width= parcel.readInt()
            val height= parcel.readInt()
            // This flag is only in the right place because url, width and height were read first.
            val damages = if (parcel.readInt() == 0) null else {
                val damagesLength =  parcel.readInt()
                val tmp = mutableListOf<ContainerAssessmentDamageItem>()
                for (i in 0 until damagesLength) {
                    tmp.add(ContainerAssessmentDamageItem.createFromParcel(parcel))
                }
                tmp
            }
            return ContainerAssessmentItem(url, width, height, damages)
        }

        override fun newArray(size: Int): Array<ContainerAssessmentItem?> {
            return arrayOfNulls(size)
        }
    }
}
