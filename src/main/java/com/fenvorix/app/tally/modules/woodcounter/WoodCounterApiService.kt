/*
 * Retrofit declaration of the wood count upload, a form-encoded POST to /api/wood/counter. It
 * carries the token, an OCR image with its watermark, three further image and watermark pairs, and
 * a group id.
 */
package com.fenvorix.app.tally.modules.woodcounter

import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.WoodCounterRes
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WoodCounterApiService {
    @POST("/api/wood/counter")
    @FormUrlEncoded
    suspend fun submit(
        @Field("token") token: String?,
        @Field("img_ocr") imageOCR: String?,
        @Field("water_marker") waterMarkerOCR: String?,
        @Field("img_1") imageOne: String?,
        @Field("water_marker_1") waterMarker1: String?,
        @Field("img_2") imageTwo: String?,
        @Field("water_marker_2") waterMarker2: String?,
        @Field("img_3") imageThree: String?,
        @Field("water_marker_3") waterMarker3: String?,
        @Field("group_id") groupId: Int?,
    ): ApiResWrapper<WoodCounterRes>
}
