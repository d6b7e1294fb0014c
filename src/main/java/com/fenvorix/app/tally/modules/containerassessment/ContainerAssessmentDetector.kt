/*
 * Runs one container assessment. On the IO dispatcher it sends the user's token and the request's
 * four images through a lazily built Retrofit service. It then maps the wrapper's code through
 * ApiErrorCode into an ApiResult. Exceptions from the network call and from the code mapping are
 * both caught and become error results, so detect returns an ApiResult instead of throwing.
 */
package com.fenvorix.app.tally.modules.containerassessment

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.ContainerAssessmentRes
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.ifThenElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 集装箱评估检测器
 */
class ContainerAssessmentDetector : IDetector<ContainerAssessmentRequest, ContainerAssessmentRes> {

    internal val userService: IUserService = TallyApp.userService()

    /**
     * Built on first access, so the Retrofit service is created only when detect first runs and is
     * then reused.
     */
    internal val api by lazy {
        ApiClientFactory.createService(ContainerAssessmentApiService::class.java)
    }

    override suspend fun detect(request: ContainerAssessmentRequest): ApiResult<ContainerAssessmentRes> {
        return withContext(Dispatchers.IO) {
            try {
                val res = api.submit(
                    userService.token(),
                    request.frontImage,
                    request.leftImage,
                    request.rightImage,
                    request.backImage
                )
                try {
                    // The Success case wraps the whole response. Unauthorized logs the user out
                    // before returning an error with the enum's reason. Any other code returns the
                    // server message, or the enum's reason when that message is empty.
                    when (val errorCode = ApiErrorCode.fromCode(res.code)) {
                        ApiErrorCode.Success -> {
                            ApiResult.Success(res)
                        }
                        ApiErrorCode.Unauthorized -> {
                            // 登录失效，退出登录
                            TallyApp.userService().logout(true)
                            // The raw server code is kept in the error so callers can tell the
                            // cases apart.
                            ApiResult.Error(res.code,ApiErrorCode.Unauthorized.reason)
                        }
                        else -> {
                            ApiResult.Error(res.code, res.message.isNotEmpty().ifThenElse(res.message, errorCode.reason))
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
