/*
 * Generic contract for one suspending detection that returns an ApiResult.
 */
package com.fenvorix.app.tally.modules.detector.base

import com.fenvorix.app.tally.net.ApiResult

interface IDetector<Request, ResType> {
    suspend fun detect(request: Request): ApiResult<ResType>
}
