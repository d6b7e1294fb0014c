/*
 * Represents the outcome of a network call as either Success, which holds the decoded response
 * wrapper, or Error, which holds a numeric code and a message. fromException turns a caught
 * exception into an Error whose code and text come from ApiErrorCode.
 */
package com.fenvorix.app.tally.net

import com.google.gson.JsonParseException
import com.fenvorix.app.tally.models.ApiResWrapper
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

sealed class ApiResult<out T> {
    data class Success<T>(val data: ApiResWrapper<T>) : ApiResult<T>()

    data class Error<T>(val errorCode: Int, val errorMessage: String) : ApiResult<T>() {
        val error: String
            get() = errorMessage
    }

    companion object {
        fun <T> fromException(e: Exception): Error<T> {
            // Branch order matters: UnknownHostException and SocketTimeoutException extend
            // IOException, so putting the IOException case first would report them as
            // NetworkError. For example, an HttpException with status 404 yields code -1002 and a
            // message made of the reason, 404 and the HTTP reason phrase.
            return when (e) {
                is HttpException ->
                    Error(
                        ApiErrorCode.NetworkError.code,
                        "${ApiErrorCode.NetworkError.reason} ${e.code()} ${e.message()}",
                    )
                is UnknownHostException ->
                    Error(
                        ApiErrorCode.UnknownHostError.code,
                        ApiErrorCode.UnknownHostError.reason,
                    )

                is SocketTimeoutException ->
                    Error(
                        ApiErrorCode.Timeout.code,
                        ApiErrorCode.Timeout.reason,
                    )
                is IOException -> Error(ApiErrorCode.NetworkError.code, ApiErrorCode.NetworkError.reason)
                is JsonParseException, is JSONException ->
                    Error(
                        ApiErrorCode.DataError.code,
                        ApiErrorCode.DataError.reason,
                    )
                else ->
                    Error(
                        ApiErrorCode.UnknownError.code,
                        ApiErrorCode.UnknownError.reason,
                    )
            }
        }
    }
}
