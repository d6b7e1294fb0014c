/*
 * Runs an image detection request on the IO dispatcher through a subclass-supplied service and
 * URL, sending the current user token and an optional mask. It then maps the response code to an
 * ApiResult. An unauthorized code also logs the user out, and any exception becomes an error
 * result.
 */
package com.fenvorix.app.tally.modules.detector.base

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.userService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 检测器基类。
 */
abstract class AbstractDetector<Result, Service : IDetectorService<Result>> : IDetector<DetectRequest, Result> {

    /**
     * Obtained once when the detector is built; token() is still read anew on every detect call.
     */
    protected val userService: IUserService = TallyApp.userService()

    abstract val url: String
    abstract val api: Service

    override suspend fun detect(request: DetectRequest): ApiResult<Result> {
        return withContext(Dispatchers.IO) {
            try {
                // maskType is sent as its type value, or null when the request has no mask type.
                val res = api.detect(
                    url,
                    request.img,
                    userService.token(),
                    mask = request.maskImg,
                    maskType = request.maskType?.type
                )
                // This inner catch covers code mapping and logout, separately from the request
                // failures caught by the outer catch.
                try {
                    val code = ApiErrorCode.fromCode(res.code)
                    when (code) {
                        ApiErrorCode.Success -> {
                            ApiResult.Success(res)
                        }
                        ApiErrorCode.Unauthorized -> {
                            // Logs out with true; the error keeps the server's code and uses the
                            // Unauthorized reason.
                            TallyApp.userService().logout(true)
                            ApiResult.Error(res.code, ApiErrorCode.Unauthorized.reason)
                        }
                        else -> {
                            ApiResult.Error(res.code, code.reason)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ApiResult.fromException(e)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
    }
}
