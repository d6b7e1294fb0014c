/*
 * Declares the form-encoded POST that CountDetector calls, with the full target given per call
 * through @Url; Retrofit leaves null fields out of the form body.
 */
package com.fenvorix.app.tally.modules.detector.base

import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.CountDetectRes
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface CountDetectorService {
    @FormUrlEncoded
    @POST
    suspend fun detect(
        @Url url: String,
        @Field("img") img: String,
        @Field("token") token: String?,
        @Field("mask_img") mask: String?,
        @Field("mask_flag") maskType: Int?,
    ): ApiResWrapper<CountDetectRes>
}
