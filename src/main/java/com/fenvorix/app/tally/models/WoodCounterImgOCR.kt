/*
 * Holds OCR output for one image, its boxes, recognized text and URL, and moves it through a
 * Parcel. writeToParcel writes a 0/1 flag before bboxes, then the list sizes and floats, then the
 * two strings, and createFromParcel must read them in exactly that order.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable

data class WoodCounterImgOCR(
    val bboxes:List<List<Float>>? = null,
    val result:String?="",
    val url:String?=""
):Parcelable {



    /**
     * bboxes uses the same nested layout as WoodCounterImgItem: outer size, then each inner size
     * followed by its floats.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if(bboxes == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            val nSize = bboxes.size
            out.writeInt(nSize)
            bboxes.forEach {
                val tSize = it.size
                out.writeInt(tSize)
                it.forEach { d ->
                    out.writeFloat(d)
                }
            }
        }
        out.writeString(result)
        out.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WoodCounterImgOCR> {
        override fun createFromParcel(parcel: Parcel): WoodCounterImgOCR {
            // A flag of 0 restores null; any other value means the sizes and floats follow.
            val haveBboxes = parcel.readInt()
            val bboxes:ArrayList<ArrayList<Float>>? =
                if(haveBboxes == 0){
                    null
                }else{
                    val nSize:Int = parcel.readInt()
                    val resultFloat = arrayListOf<ArrayList<Float>>()
                    for(j in 0 until nSize){
                        val tSize = parcel.readInt()
                        val temp = ArrayList<Float>()
                        for(k in 0 until tSize){
                            temp.add(parcel.readFloat())
                        }
                        resultFloat.add(temp)
                    }
                    resultFloat
                }
            val result = parcel.readString()
            val url = parcel.readString()
            // The strings come back as written, including null, since readString mirrors
            // writeString.
            return WoodCounterImgOCR(bboxes,result,url)
        }

        override fun newArray(size: Int): Array<WoodCounterImgOCR?> {
            return arrayOfNulls(size)
        }
    }
}
