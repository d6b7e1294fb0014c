/*
 * Holds a counting-detection response mapped by Gson, with labels, scores and boxes as parallel
 * lists matched by index. createBoxes turns those lists into ResultBox objects for display. The
 * object also travels between Android components as a Parcelable. For that, writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, and each nullable list
 * carries a presence flag and its size.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvorix.app.tally.modules.detector.base.ImageResult
import com.fenvorix.app.tally.widgets.result.ResultBox

data class CountDetectRes(
    override val id: Int = 0,
    override val url: String? = null,
    @SerializedName("out_url")
    override val outUrl: String? = null,
    val amount: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val labels: List<Int>? = null,
    val scores: List<Float>? = null,
    @SerializedName("bboxes")
    val boxes: List<List<Float>>? = null,
) : ImageResult, Parcelable, IdDetectResult, DetectBoxesResult {

    override fun createBoxes(): List<ResultBox> {
        // Null boxes give an empty list. Each inner list supplies its first four floats, in order,
        // as ResultBox coordinates, and a missing labels or scores list falls back to 0.
        return boxes?.mapIndexed { index, box ->
            ResultBox(labels?.get(index) ?: 0, box[0], box[1], box[2], box[3], scores?.get(index) ?: 0F)
        }?.toList() ?: listOf()
    }

    override fun describeContents(): Int {
        // Returns 0 because no field holds a file descriptor.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        parcel.writeString(outUrl)
        parcel.writeInt(amount)
        parcel.writeInt(width)
        parcel.writeInt(height)
        // Writing the flag lets the reader tell null from empty: null writes just 0, an empty list
        // writes 1,0, and labels [3,5] write 1,2,3,5.
        if (labels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(labels.size)
            for (label in labels) {
                parcel.writeInt(label)
            }
        }
        if (scores == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(scores.size)
            for (score in scores) {
                parcel.writeFloat(score)
            }
        }
        if (boxes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(boxes.size)
            // Each box writes its own length, so rows of any size round-trip; [[1,2,3,4]] becomes
            // 1,1,4 followed by the four floats.
            for (box in boxes) {
                parcel.writeInt(box.size)
                for (b in box) {
                    parcel.writeFloat(b)
                }
            }
        }
    }

    /**
     * A companion named CREATOR exposes the static CREATOR field that Android looks up to rebuild
     * parcels.
     */
    companion object CREATOR : Parcelable.Creator<CountDetectRes> {
        override fun createFromParcel(parcel: Parcel): CountDetectRes {
            // These reads mirror writeToParcel step by step; changing either side alone misreads
            // every later field.
            val id = parcel.readInt()
            val url = parcel.readString()
            val outUrl = parcel.readString()
            val amount = parcel.readInt()
            val width = parcel.readInt()
            val height = parcel.readInt()
            // A 0 flag restores null; otherwise the size is read first, then that many ints.
            val labels = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val labels = ArrayList<Int>(size)
                for (i in 0 until size) {
                    labels.add(parcel.readInt())
                }
                labels
            }
            val scores = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val scores = ArrayList<Float>(size)
                for (i in 0 until size) {
                    scores.add(parcel.readFloat())
                }
                scores
            }
            val boxes = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val boxes = ArrayList<ArrayList<Float>>(size)
                for (i in 0 until size) {
                    val boxSize = parcel.readInt()
                    val box = ArrayList<Float>(boxSize)
                    for (j in 0 until boxSize) {
                        box.add(parcel.readFloat())
                    }
                    boxes.add(box)
                }
                boxes
            }
            return CountDetectRes(id, url, outUrl, amount, width, height, labels, scores, boxes)
        }

        override fun newArray(size: Int): Array<CountDetectRes?> {
            return arrayOfNulls(size)
        }
    }
}
