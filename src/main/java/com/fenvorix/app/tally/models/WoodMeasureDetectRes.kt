/*
 * Holds a wood measurement detection result: the image size, per-ellipse labels, ellipse
 * parameters and a total volume, filled by Gson and passed as a Parcelable. createBoxes turns each
 * seven-value ellipse into a ResultBox, and calculateTotalVolume folds the ellipses' last values
 * into a sum while checking centres against excluded points. writeToParcel and the private
 * constructor share one field order, with a presence flag and sizes written for the lists, so any
 * new field must be added to both at the same position.
 */
package com.fenvorix.app.tally.models

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.fenvorix.app.tally.modules.detector.base.ImageResult
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.widgets.result.ResultBox

data class WoodMeasureDetectRes(
    override val id: Int = 0,
    override val url: String? = null,
    @SerializedName("out_url")
    override val outUrl: String? = null,

    val width: Int = 0,
    val height: Int = 0,
    val labels: List<Int>? = null,
    val ellipses: List<List<Float>>? = null,
    @SerializedName("total_volume")
    val totalVolume: Float = 0f

) : IdDetectResult, ImageResult, Parcelable, DetectBoxesResult {
    // Each list is preceded by a presence flag, then its size
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().let { flag ->
            if (flag == 0) null else parcel.readInt().let { size ->
                (0 until size).map { parcel.readInt() }
            }
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null else parcel.readInt().let { size ->
                (0 until size).map {
                    // Each inner ellipse list carries its own length, so ellipses of different
                    // sizes survive the round trip.
                    val lSize = parcel.readInt()
                    (0 until lSize).map { parcel.readFloat() }
                }
            }
        },
        parcel.readFloat()
    )

    /**
     * Returns an empty list when ellipses is null. Otherwise it produces exactly one box per
     * ellipse, so the box indexes line up with the labels indexes.
     */
    override fun createBoxes(): List<ResultBox> = ellipses?.mapIndexed { index, ellipse ->
        if (ellipse.size != 7) {
            // An ellipse without exactly seven values becomes a zero-sized box with label 0
            // instead of throwing, which keeps the later boxes at their matching indexes.
            return@mapIndexed ResultBox(label = 0, left = 0f, top = 0f, right = 0f, bottom = 0f)
        }
        val x = ellipse[0]
        val y = ellipse[1]
        val a = ellipse[2]
        val b = ellipse[3]
        val angle = ellipse[4]
        // The sixth value, although named label here, goes into diameter truncated toward zero
        // (23.7 gives 23). The box label comes from labels instead.
        val label = ellipse[5]
        val volume = ellipse[6]
        // Bounds span the semi-axes, e.g. x=100, a=20 gives left 80 and right 120. The angle
        // travels in tiltAngle and the volume in volume. The label comes from labels at the same
        // index, or 0 when labels is null or shorter.
        ResultBox(
            label = if (index < labels?.size ?: 0) labels?.get(index) ?: 0 else 0,
            left = x - a,
            top = y - b,
            right = x + a,
            bottom = y + b,
            tiltAngle = angle,
            centerX = x,
            centerY = y,
            diameter = label.toInt(),
            volume = volume
        )
    } ?: listOf()

    /**
     * Starts at 0 and, for each ellipse, adds the value that ifThenElse picks between 0 and the
     * ellipse's last element, based on whether exceptPoints contains a PointF equal to its first
     * two values. PointF equality compares x and y exactly. The result is 0 when ellipses is null.
     */
    fun calculateTotalVolume(exceptPoints: List<PointF>): Float = ellipses?.fold(0f) { total, ellipse ->
        total + exceptPoints.contains(
            PointF(
                ellipse[0],
                ellipse[1]
            )
        ).ifThenElse(0.0f, ellipse.last())
    } ?: 0f

    /**
     * Writes id, url, outUrl, width and height, then labels and ellipses. Each list gets a 0 or 1
     * flag followed by its size and elements, and every inner ellipse is prefixed with its own
     * size. totalVolume comes last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        parcel.writeString(outUrl)
        parcel.writeInt(width)
        parcel.writeInt(height)
        if (labels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(labels.size)
            for (label in labels) {
                parcel.writeInt(label)
            }
        }
        if (ellipses == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ellipses.size)
            for (ellipse in ellipses) {
                parcel.writeInt(ellipse.size)
                for (item in ellipse) {
                    parcel.writeFloat(item)
                }
            }
        }
        parcel.writeFloat(totalVolume)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it. createFromParcel relies on the private constructor
     * reading in writeToParcel's order.
     */
    companion object CREATOR : Parcelable.Creator<WoodMeasureDetectRes> {
        override fun createFromParcel(parcel: Parcel): WoodMeasureDetectRes {
            return WoodMeasureDetectRes(parcel)
        }

        override fun newArray(size: Int): Array<WoodMeasureDetectRes?> {
            return arrayOfNulls(size)
        }
    }
}
