/*
 * Holds an assessment response with an id, an amount and up to four side results, which Gson fills
 * from the ret_front, ret_back, ret_left and ret_right keys. Parceling writes id and amount, then,
 * for each side, either 0 for null or 1 followed by that side's ContainerAssessmentItem data.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContainerAssessmentRes(
    val id: Int = 0,
    val amount: Int = 0,
    @SerializedName("ret_front")
    val frontResult: ContainerAssessmentItem? = null,
    @SerializedName("ret_back")
    val backResult: ContainerAssessmentItem? = null,
    @SerializedName("ret_left")
    val leftResult: ContainerAssessmentItem? = null,
    @SerializedName("ret_right")
    val rightResult: ContainerAssessmentItem? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(id)
            writeInt(amount)
            // Each side has its own presence flag, and reading checks the same flag before calling
            // ContainerAssessmentItem.createFromParcel. Dropping a flag would shift every field
            // after it.
            if (frontResult == null) {
                writeInt(0)
            } else {
                writeInt(1)
                frontResult.writeToParcel(this, flags)
            }
            if (backResult == null) {
                writeInt(0)
            } else {
                writeInt(1)
                backResult.writeToParcel(this, flags)
            }
            if (leftResult == null) {
                writeInt(0)
            } else {
                writeInt(1)
                leftResult.writeToParcel(this, flags)
            }
            if (rightResult == null) {
                writeInt(0)
            } else {
                writeInt(1)
                rightResult.writeToParcel(this, flags)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<ContainerAssessmentRes>{
        override fun createFromParcel(parcel: Parcel): ContainerAssessmentRes {
            // Kotlin evaluates these named arguments in source order, which matches the write
            // order of id, amount, front, back, left and right. With only backResult set, the data
            // after amount reads 0, 1, the back data, 0, 0.
            return ContainerAssessmentRes(
                id = parcel.readInt(),
                amount = parcel.readInt(),
                frontResult = if (parcel.readInt() == 0) null else ContainerAssessmentItem.createFromParcel(parcel),
                backResult = if (parcel.readInt() == 0) null else ContainerAssessmentItem.createFromParcel(parcel),
                leftResult = if (parcel.readInt() == 0) null else ContainerAssessmentItem.createFromParcel(parcel),
                rightResult = if (parcel.readInt() == 0) null else ContainerAssessmentItem.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ContainerAssessmentRes?> {
            return arrayOfNulls(size)
        }
    }
}
