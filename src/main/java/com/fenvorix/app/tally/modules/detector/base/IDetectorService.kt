/*
 * Same parameters as CountDetectorService.detect, with the wrapped payload type left generic as T.
 */
package com.fenvorix.app.tally.modules.detector.base

import com.fenvorix.app.tally.models.ApiResWrapper

interface IDetectorService<T>{
    suspend fun detect(
        url: String,
        img: String,
        token: String?,
        mask: String?,
        maskType: Int?,
    ): ApiResWrapper<T>
}
