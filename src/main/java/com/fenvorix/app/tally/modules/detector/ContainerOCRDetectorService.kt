/*
 * Declares the OCR call as a suspending form-encoded POST whose target comes from the url
 * argument; Retrofit drops a null token, mask or mask flag from the form.
 */
package com.fenvorix.app.tally.modules.detector

import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.ContainerOCRRes
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ContainerOCRDetectorService {
    @FormUrlEncoded
    @POST
    suspend fun detect(
        @Url url: String, // 使用@Url注解支持完整路径
        @Field("img") img: String,
        @Field("token") token: String?,
        @Field("mask_img") mask: String?,
        @Field("mask_flag") maskType: Int?,
    ): ApiResWrapper<ContainerOCRRes>
}
