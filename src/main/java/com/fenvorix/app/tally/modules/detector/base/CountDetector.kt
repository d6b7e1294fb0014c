/*
 * Sends an image, optional mask and the user token to the url a subclass supplies, on the IO
 * dispatcher, and maps the response code to an ApiResult; an unauthorized code also logs the user
 * out.
 */
package com.fenvorix.app.tally.modules.detector.base

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.CountDetectRes
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.ifThenElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class CountDetector : IDetector<DetectRequest, CountDetectRes> {
    protected val userService: IUserService = TallyApp.userService()
    abstract val url: String
    /**
     * Created on first access and then reused by every later detect call on this instance.
     */
    internal val api: CountDetectorService by lazy { ApiClientFactory.createService(CountDetectorService::class.java) }

    override suspend fun detect(request: DetectRequest): ApiResult<CountDetectRes> {
        return withContext(Dispatchers.IO) {
            // A null maskType sends a null mask_flag, while Inverse sends 0 and Normal sends 1.
            try {
                val res = api.detect(
                    url,
                    request.img,
                    userService.token(),
                    request.maskImg,
                    request.maskType?.type
                )
                val code = ApiErrorCode.fromCode(res.code)
                when (code) {
                    ApiErrorCode.Success -> ApiResult.Success(res)
                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(res.code, ApiErrorCode.Unauthorized.reason)
                    }
                    else -> {
                        // Uses the server's message when it is non-empty, otherwise falls back to
                        // the reason tied to the mapped code.
                        ApiResult.Error(res.code, (res.message.length > 0).ifThenElse(res.message, code.reason))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any thrown exception, such as a network failure, is turned into an error result
                // instead of propagating to the caller.
                ApiResult.fromException<CountDetectRes>(e)
            }
        }
    }
}
