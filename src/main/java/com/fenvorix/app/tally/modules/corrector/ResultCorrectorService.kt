/*
 * Retrofit declaration of the correction endpoint: one form-encoded PUT to api/{type}/{id} whose
 * reply is an ApiResWrapper. Every content field defaults to null, and Retrofit omits null fields,
 * so each caller sends only the fields it fills.
 */
package com.fenvorix.app.tally.modules.corrector

import com.fenvorix.app.tally.models.ApiResWrapper
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

interface ResultCorrectorService {
    @FormUrlEncoded
    @PUT("api/{type}/{id}")
    suspend fun submitCorrection(
        @Path("type") type: String,
        @Path("id") id: Int,
        @Field("token") token: String?,
        @Field("bboxes") boxes: String? = null,
        @Field("scores") scores: String? = null,
        @Field("labels") labels: String? = null,
        @Field("taps") taps: String? = null,
        @Field("text") text: String? = null,
        @Field("ellipses") ellipses: String? = null,
        @Field("subid") subid: Int? = 0
    ): ApiResWrapper<Any>
}
