/*
 * Declares the Retrofit endpoint that posts the login token and the four container side images as
 * a form-encoded request and returns the server's assessment wrapped in ApiResWrapper.
 */
package com.fenvorix.app.tally.modules.containerassessment

import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.ContainerAssessmentRes
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit 集装箱评估服务
 */
interface ContainerAssessmentApiService {

    /**
     * Retrofit leaves null field values out of the form body, and the suspend return lets a
     * coroutine await the reply.
     */
    @FormUrlEncoded
    @POST("/api/container/assessment")
    suspend fun submit(
        @Field("token") token: String?,
        @Field("img_front") frontImage: String?,
        @Field("img_left") leftImage: String?,
        @Field("img_right") rightImage: String?,
        @Field("img_back") backImage: String?
    ): ApiResWrapper<ContainerAssessmentRes>
}
