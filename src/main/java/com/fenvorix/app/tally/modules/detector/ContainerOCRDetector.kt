/*
 * Reads a container number from an image by calling the server's OCR endpoint and converts the
 * wrapped reply into an ApiResult. The request runs on the IO dispatcher through a Retrofit
 * service created on first use, and it carries the image, optional mask, mask flag and the user
 * token. A Success code yields the full response, and an Unauthorized code logs the user out and
 * reports that error. Any other code becomes an error with the server message or the code's
 * reason.
 */
package com.fenvorix.app.tally.modules.detector

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.ContainerOCRRes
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
 * 集装箱号检测器
 */
class ContainerOCRDetector : IDetector<DetectRequest, ContainerOCRRes> {

    internal val userService = TallyApp.userService()

    private val api: ContainerOCRDetectorService by lazy {
        ApiClientFactory.createService(ContainerOCRDetectorService::class.java)
    }

    val url = "/api/container/ocr"

    override suspend fun detect(
        request: DetectRequest
    ): ApiResult<ContainerOCRRes> = withContext(Dispatchers.IO) {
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
