/*
 * Fetches the current user's team information on the IO dispatcher and turns the server's wrapped
 * reply into an ApiResult. The token comes from the user service captured when Team is built, and
 * the API proxy is created on first use. Any Exception from the call or the mapping is printed and
 * converted through ApiResult.fromException rather than rethrown.
 */
package com.fenvorix.app.tally.modules.woodcounter

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.TeamRes
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.ifThenElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Team {
    private val userService: IUserService = TallyApp.userService()
    /**
     * Built lazily, so constructing a Team creates no service until getTeamInfo first runs.
     */
    private val api: TeamApiService by lazy { ApiClientFactory.createService(TeamApiService::class.java) }
    suspend fun getTeamInfo(): ApiResult<TeamRes> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                val wrapper = api.getTeamInfo(userService.token())
                // Map the server's response code onto a result; an unauthorized response logs the user out
                val code = ApiErrorCode.fromCode(wrapper.code)
                // For other codes, a non-empty server message wins; an empty message falls back to
                // the code's own reason.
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
