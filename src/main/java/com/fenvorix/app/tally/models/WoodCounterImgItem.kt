/*
 * Holds one image's detection output (boxes, labels, scores, image size, amount, ids, container
 * number and URLs) and moves it through a Parcel or from JSON. writeToParcel and createFromParcel
 * share a layout: each nullable field is preceded by an int flag, 0 for null and 1 for present,
 * and lists carry their size first, so both methods must handle fields in the same order.
 * createBoxes turns the parallel bboxes, labels and scores lists into ResultBox objects by index.
 */
package com.fenvorix.app.tally.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvorix.app.tally.modules.detector.base.ImageResult
import com.fenvorix.app.tally.widgets.result.ResultBox

/**
 * Every field except outUrl has a default; containerNumber is read from the JSON key "result", or
 * from "contaier_no" when that key appears.
 */
data class WoodCounterImgItem(
    val bboxes:List<List<Float>>?=null,
    val labels:List<Int>?=null,
    val scores:List<Float>?=null,
    val width:Int?=0,
    val height:Int?=0,
    val amount:Int?=0,
    val sub_id:Int?=0,
    override val id:Int=0,
    @SerializedName(value = "result",alternate = ["contaier_no"])
    val containerNumber: String?=null,
    override val url: String?=null,
    @SerializedName("out_url")
    override val outUrl: String?
):Parcelable,ImageResult,DetectBoxesResult,IdDetectResult{
    /**
     * The write order below is the format that createFromParcel reads back, so adding, removing or
     * reordering a field has to change both methods the same way.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if(bboxes == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            // Nested lists go out as outer size, then for each box its own size followed by its
            // floats; for example [[1,2,3,4]] becomes flag 1, size 1, size 4, then 1.0, 2.0, 3.0,
            // 4.0.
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

        if(labels == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            val nSize = labels.size
            out.writeInt(nSize)
            labels.forEach { d ->
                out.writeInt(d)
            }
        }

        if(scores == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            val nSize = scores.size
            out.writeInt(nSize)
            scores.forEach { d ->
                out.writeFloat(d)
            }
        }
        // The Int fields also get a presence flag because they are nullable, even though their
        // defaults are 0.
        if(width == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(width)
        }

        if(height == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(height)
        }
        if(amount == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(amount)
        }

        if(sub_id == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(sub_id)
        }

        // id is non-null, so it is written without a flag, and createFromParcel reads it the same
        // way.
        out.writeInt(id)

        // Parcel.writeString records null on its own, so the three strings need no flag.
        out.writeString(containerNumber)
        out.writeString(url)
        out.writeString(outUrl)
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WoodCounterImgItem> {
        override fun createFromParcel(parcel: Parcel): WoodCounterImgItem {
            // Reading mirrors writeToParcel step by step; a flag of 0 gives null and any other
            // value is taken as present.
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

            val haveLabels = parcel.readInt()
            val labels:ArrayList<Int>? =
                if(haveLabels == 0){
                    null
                }else{
                    val nSize:Int = parcel.readInt()
                    val resultInt = arrayListOf<Int>()
                    for(j in 0 until nSize){
                        resultInt.add(parcel.readInt())
                    }
                    resultInt
                }

            val haveScores = parcel.readInt()
            val scores:ArrayList<Float>? =
                if(haveScores == 0){
                    null
                }else{
                    val nSize:Int = parcel.readInt()
                    val resultFloat = arrayListOf<Float>()
                    for(j in 0 until nSize){
                        resultFloat.add(parcel.readFloat())
                    }
                    resultFloat
                }

            val haveWidth = parcel.readInt()
            val width:Int? =
                if(haveWidth == 0){
                    null
                }else{
                    parcel.readInt()
                }

            val haveHeight = parcel.readInt()
            val height:Int? =
                if(haveHeight == 0){
                    null
                }else{
                    parcel.readInt()
                }
            val haveAmount = parcel.readInt()
            val amount:Int? =
                if(haveAmount == 0){
                    null
                }else{
                    parcel.readInt()
                }
            val haveSubId = parcel.readInt()
            val subId:Int? =
                if(haveSubId == 0){
                    null
                }else{
                    parcel.readInt()
                }
            val id = parcel.readInt()

            val containerNumber = parcel.readString()
            val url = parcel.readString()
            val outUrl = parcel.readString()
            // Arguments are positional and follow the constructor's declaration order, so they
            // must stay aligned with it.
            return WoodCounterImgItem(bboxes,labels,scores,width,height,amount,subId,id,containerNumber,url,outUrl)
        }
        /**
         * Parcel uses this to build typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<WoodCounterImgItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Pairs each box with the label and score at the same index, using label 0 and score 0.0 when
     * those lists are null; each box's first four values are left, top, right, bottom, and a null
     * bboxes gives an empty list.
     */
    override fun createBoxes(): List<ResultBox> {
        return this.bboxes?.mapIndexed { k, item ->
            ResultBox(
                label = this.labels?.get(k)?:0,
                left = item[0],
                top = item[1],
                right = item[2],
                bottom = item[3],
                score = this.scores?.get(k)?:0.0f
            )
        }?.toList()?: listOf()
    }
}
