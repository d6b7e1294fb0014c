/*
 * Runs a network call on the IO dispatcher and turns its response wrapper, or any exception it
 * throws, into an ApiResult. An unauthorized code triggers a logout unless the caller opts out.
 */
package com.fenvorix.app.tally.utils

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.userService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * crossinline is required because block runs inside the withContext lambda, where a non-local
 * return is not allowed.
 */
suspend inline fun <T> apiCall(handleUnauthorized: Boolean = true,
                        crossinline block: suspend CoroutineScope.() -> ApiResWrapper<T>): ApiResult<T> {
    return withContext(Dispatchers.IO) {
        try {
            val res = block()
            // Codes other than success or unauthorized become errors that carry the server
            // message, or the code's own reason when that message is empty.
            when (val code = ApiErrorCode.fromCode(res.code)) {
                ApiErrorCode.Success -> ApiResult.Success(res)
                ApiErrorCode.Unauthorized -> {
                    if (handleUnauthorized)
                        TallyApp.userService().logout(true)
                    ApiResult.Error(res.code, ApiErrorCode.Unauthorized.reason)
                }
                else -> ApiResult.Error(res.code, res.message.isNotEmpty().ifThenElse(
                    res.message,
                    code.reason))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult.fromException(e)
        }
    }
}
