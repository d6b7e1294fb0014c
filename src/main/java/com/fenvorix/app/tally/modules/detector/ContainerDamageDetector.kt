/*
 * Sends one container damage-inspection image to the server and turns the wrapped reply into an
 * ApiResult. detect moves to the IO dispatcher and posts the image, optional mask, mask flag and
 * current user token as form fields through a lazily built Retrofit service. It then chooses by
 * response code between success, a forced logout with an Unauthorized error, or a general error.
 * An Exception thrown on the way is printed and returned as an error result rather than rethrown.
 */
package com.fenvorix.app.tally.modules.detector

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.ContainerDamageRes
import com.fenvorix.app.tally.modules.detector.base.DetectRequest
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.ifThenElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 集装箱验残检测器
 */
class ContainerDamageDetector : IDetector<DetectRequest, ContainerDamageRes> {

    internal val userService = TallyApp.userService()

    /**
     * Built on the first detect call, not when the detector is constructed.
     */
    private val api: ContainerDamageDetectorService by lazy {
        ApiClientFactory.createService(ContainerDamageDetectorService::class.java)
    }

    val url = "/api/container/damage"

    override suspend fun detect(
        request: DetectRequest
    ): ApiResult<ContainerDamageRes> = withContext(Dispatchers.IO) {
        try {
            api.detect(
                url = url,
                img = request.img,
                token = userService.token(),
                mask = request.maskImg,
                maskType = request.maskType?.type
            ).let { r ->
                return@withContext when (ApiErrorCode.fromCode(r.code)) {
                    ApiErrorCode.Success -> {
                        ApiResult.Success(r)
                    }

                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)

                        ApiResult.Error(r.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else -> {
                        val e = ApiErrorCode.fromCode(r.code)

                        // Prefers the server's message; when that is empty, the reason mapped from
                        // the response code is used instead.
                        ApiResult.Error(r.code, r.message.isNotEmpty().ifThenElse(r.message, e.reason))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

            return@withContext ApiResult.fromException(e)
        }
    }
}
