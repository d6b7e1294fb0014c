/*
 * Sends a wood measurement request on Dispatchers.IO and turns the server's wrapped reply into an
 * ApiResult. detect posts the image, mask and length fields with the user's token through a lazily
 * built Retrofit service. It then maps the response code: success returns the whole response,
 * unauthorized logs the user out first, and any other code carries a message. Thrown exceptions
 * become ApiResult.fromException.
 */
package com.fenvorix.app.tally.modules.detector.measure

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.WoodMeasureDetectRes
import com.fenvorix.app.tally.modules.detector.base.DetectRequest
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.userService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 木材精测
 */
class WoodMeasureDetector : IDetector<DetectRequest, WoodMeasureDetectRes> {
    private val userService: IUserService = TallyApp.userService()
    /**
     * The service is built only on the first detect call, so constructing this detector does not
     * touch the factory.
     */
    private val api: WoodMeasureDetectorService by lazy {
        ApiClientFactory.createService(WoodMeasureDetectorService::class.java)
    }
    val url: String = "/api/wood/measure"

    override suspend fun detect(request: DetectRequest): ApiResult<WoodMeasureDetectRes> =
        withContext(Dispatchers.IO) {
            try {
                val res = api.detect(
                    url,
                    request.img,
                    userService.token(),
                    request.maskImg,
                    request.maskType?.type,
                    request.woodLength,
                    request.realLength,
                    request.pixelLength,
                    request.woodCategoryId,
                    request.woodFormulaId
                )
                when (val code = ApiErrorCode.fromCode(res.code)) {
                    ApiErrorCode.Success -> {
                        ApiResult.Success(res)
                    }

                    ApiErrorCode.Unauthorized -> {
                        // This logout goes through a fresh userService() lookup rather than the
                        // cached field.
                        TallyApp.userService().logout(true)
                        ApiResult.Error(res.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else -> {
                        // A non-empty server message wins; an empty one falls back to the code's
                        // reason text.
                        val message = if (res.message.isNotEmpty()) {
                            res.message
                        } else {
                            code.reason
                        }
                        ApiResult.Error(res.code, message)
                    }
                }
            } catch (e: Exception) {
                // Any exception, network or parsing, is printed and returned as an error result
                // rather than rethrown.
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
}
