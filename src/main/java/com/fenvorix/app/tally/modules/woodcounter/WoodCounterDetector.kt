/*
 * Implements the detector contract for wood counting by sending a WoodCounterRequest to the submit
 * endpoint and mapping the wrapped reply to an ApiResult. The call runs on the IO dispatcher and
 * puts the user's token ahead of the request's fields. Success, unauthorized and every other code
 * each give a distinct result, and an unauthorized reply logs the user out first. Exceptions are
 * printed and converted rather than rethrown.
 */
package com.fenvorix.app.tally.modules.woodcounter

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.WoodCounterRes
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.ifThenElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WoodCounterDetector : IDetector<WoodCounterRequest, WoodCounterRes> {
    private val userService: IUserService = TallyApp.userService()
    private val api: WoodCounterApiService by lazy { ApiClientFactory.createService(WoodCounterApiService::class.java) }
    override suspend fun detect(request: WoodCounterRequest): ApiResult<WoodCounterRes> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                // Arguments are positional and must follow submit's order: OCR image and
                // watermark, then pairs one to three, then the group id. Swapping two neighbouring
                // strings would still compile.
                val wrapper = api.submit(
                    userService.token(),
                    request.imageOCR,
                    request.waterMarkerOCR,
                    request.imageOne,
                    request.waterMarker1,
                    request.imageTwo,
                    request.waterMarker2,
                    request.imageThree,
                    request.waterMarker3,
                    request.groupId
                )
                // Map the server's response code onto a result; an unauthorized response logs the user out
                val code = ApiErrorCode.fromCode(wrapper.code)
                // For other codes, an empty server message falls back to the code's reason.
                when (code) {
                    ApiErrorCode.Success -> ApiResult.Success(wrapper)
                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(wrapper.code, ApiErrorCode.Unauthorized.reason)
                    }
                    else -> ApiResult.Error(
                        wrapper.code,
                        wrapper.message.isNotEmpty().ifThenElse(wrapper.message, code.reason)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
}
