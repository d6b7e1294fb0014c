/*
 * Holds a container damage detection result that Gson fills from JSON and that can be passed
 * through Android Parcels. createBoxes turns the parallel boxes and catalogs lists into ResultBox
 * objects. The private Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together. Each nullable collection is written as a 1 or 0 presence
 * flag, then its size.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvorix.app.tally.modules.detector.base.ImageResult
import com.fenvorix.app.tally.widgets.result.ResultBox

data class ContainerDamageRes(
    override val id: Int,
    override val url: String? = null,
    @SerializedName("bboxes")
    val boxes: List<List<Float>>? = null,
    @SerializedName("catalog_names")
    private val catalogNames: Map<Int, String>? = null,
    val catalogs: List<Int>? = null,
    override val outUrl: String? = null
) : Parcelable, DetectBoxesResult, ImageResult, IdDetectResult {
    /**
     * Pairs each box with the catalog id at the same index, using 0 when catalogs is null, and
     * takes the first four floats as coordinates; boxes [[1,2,3,4]] with catalogs [7] give one
     * ResultBox(7, 1, 2, 3, 4), and null boxes give an empty list.
     */
    override fun createBoxes(): List<ResultBox> = boxes?.indices
        ?.map {
            ResultBox(
                (catalogs?.get(it) ?: 0),
                boxes[it][0],
                boxes[it][1],
                boxes[it][2],
                boxes[it][3],
            )
        } ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.let { p ->
            if (p.readInt() == 0) null
            else {
                // Boxes are read as an outer size, then for each inner list its own size followed
                // by that many floats, mirroring writeToParcel.
                val listSize = p.readInt()
                val boxesList = ArrayList<List<Float>>(listSize)
                repeat(listSize) {
                    val size = p.readInt()
                    val list = ArrayList<Float>(size)
                    repeat(size) {
                        list.add(p.readFloat())
                    }
                    boxesList.add(list)
                }
                boxesList
            }
        },
        parcel.let { ps ->
            if (ps.readInt() == 0) null
            else {
                val size = ps.readInt()
                val map = LinkedHashMap<Int, String?>(size)
                repeat(size) {
                    map[ps.readInt()] = ps.readString()
                }
                // Values are read as nullable strings and the map is cast, unchecked, to the
                // non-null value type the property declares; LinkedHashMap keeps the key order
                // from the parcel.
                map as Map<Int, String>
            }
        },
        parcel.let { pl ->
            if (pl.readInt() == 0) null
            else {
                val size = pl.readInt()
                val list = ArrayList<Int>(size)
                repeat(size) {
                    list.add(pl.readInt())
                }
                list
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(url)
            // A null list writes only the 0 flag, which the constructor reads back as null rather
            // than as an empty list.
            boxes?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { items ->
                    writeInt(items.size)
                    items.forEach { item ->
                        writeFloat(item)
                    }
                }
            } ?: writeInt(0)
            catalogNames?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item ->
                    writeInt(item.key)
                    writeString(item.value)
                }
            } ?: writeInt(0)
            catalogs?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item ->
                    writeInt(item)
                }
            } ?: writeInt(0)
            writeString(outUrl)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContainerDamageRes> {
        override fun createFromParcel(parcel: Parcel): ContainerDamageRes = ContainerDamageRes(parcel)

        override fun newArray(size: Int): Array<ContainerDamageRes?> = arrayOfNulls(size)
    }
}
