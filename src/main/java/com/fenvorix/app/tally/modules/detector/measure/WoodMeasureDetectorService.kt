/*
 * Declares the Retrofit call that posts a wood measurement as a URL-encoded form to a
 * caller-supplied path and returns the wrapped WoodMeasureDetectRes. WoodMeasureDetector creates
 * it through ApiClientFactory and fills each field from its DetectRequest.
 */
package com.fenvorix.app.tally.modules.detector.measure

import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.WoodMeasureDetectRes

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface WoodMeasureDetectorService {

    /**
     * Retrofit leaves out form fields whose value is null, so any missing optional mask, length or
     * category data is simply not sent.
     */
    @FormUrlEncoded
    @POST
    suspend fun detect(
        @Url url: String,
        @Field("img") img: String,
        @Field("token") token: String?,
        @Field("mask_img") mask: String?,
        @Field("mask_flag") maskType: Int?,
        @Field("wood_length") woodLength: Int?,
        @Field("real_length") realLength: Float?,
        @Field("pixel_length") pixelLength: Float?,
        @Field("tree_kind") woodCategoryId: Int?,
        @Field("formula") woodFormulaId: Int?
    ): ApiResWrapper<WoodMeasureDetectRes>
}
