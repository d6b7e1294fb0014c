/*
 * Wraps a Retrofit service for the history endpoints: listing, detail, deletion, group listing,
 * publishing a result, and raw file downloads. Each wrapper method except download follows the
 * same path. It moves to Dispatchers.IO and calls the service with the current token. It then maps
 * wrapper.code through ApiErrorCode.fromCode and returns ApiResult.Success, ApiResult.Error, or,
 * for Unauthorized, logs the user out before returning the error. Exceptions thrown by the call
 * are printed and converted with ApiResult.fromException, so callers receive an ApiResult rather
 * than an exception.
 */
package com.fenvorix.app.tally.modules.history

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.HistoryDetailRes
import com.fenvorix.app.tally.models.HistoryItem
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.ifThenElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

class HistoryApi {
    /**
     * Built on first use and then reused by every request this instance makes, so ApiClientFactory
     * is not touched until a method actually calls the network.
     */
    private val service by lazy {
        ApiClientFactory.createService(HistoryApiService::class.java)
    }

    /**
     * A getter rather than a stored value, so each request reads the token at call time and picks
     * up a login or logout that happened since the last call; it may be null, which every service
     * parameter accepts.
     */
    private val token
        get() = TallyApp.userService().token()

    interface HistoryApiService {
        // @Streaming leaves the body unbuffered for large files, and @Url lets the caller pass a
        // complete address instead of a path relative to the base URL.
        @Streaming
        @GET
        suspend fun download(@Url url: String): Response<ResponseBody>

        // The type path segment selects which history collection is queried; startTime and endTime
        // default to null, and Retrofit leaves null query values out of the URL.
        @GET("/api/{type}/history")
        suspend fun getHistoryList(
            @Path("type") type: String,
            @Query("token") token: String?,
            @Query("start_time") startTime: String? = null,
            @Query("end_time") endTime: String? = null,
        ): ApiResWrapper<List<HistoryItem>>

        // Same path family as the list, with the record id appended.
        @GET("/api/{type}/history/{id}")
        suspend fun getHistoryDetail(
            @Path("type") type: String,
            @Path("id") id: Int,
            @Query("token") token: String?,
        ): ApiResWrapper<HistoryDetailRes>

        // Shares the detail path and differs only in the HTTP method.
        @DELETE("/api/{type}/history/{id}")
        suspend fun deleteResult(
            @Path("type") type: String,
            @Path("id") id: Int,
            @Query("token") token: String?,
        ): ApiResWrapper<Any>

        // Fixed group path with no type segment; takes the same optional time range as the typed
        // list.
        @GET("/api/group/history")
        suspend fun getGroupHistoryList(
            @Query("token") token: String?,
            @Query("start_time") startTime: String? = null,
            @Query("end_time") endTime: String? = null,
        ): ApiResWrapper<List<HistoryItem>>

        // Form-encoded, so the token travels as a body field here instead of a query parameter as
        // in the other endpoints.
        @POST("/api/wood/counter/{id}/publish")
        @FormUrlEncoded
        suspend fun postPublishResult(
            @Path("id") id: Int,
            @Field("token") token: String?,
        ): ApiResWrapper<Any>
    }

    /**
     * Unlike the other methods this keeps the caller's dispatcher and does not catch. Network
     * errors reach the caller, and a non-successful response yields null. The caller owns the
     * returned body and must close it.
     */
    suspend fun download(url: String): ResponseBody? = service.download(url).body()

    suspend fun getHistoryList(
        type: String,
        startTime: String? = null,
        endTime: String? = null,
    ): ApiResult<List<HistoryItem>> {
        return withContext(Dispatchers.IO) {
            try {
                val wrapper = service.getHistoryList(type, token, startTime, endTime)
                val code = ApiErrorCode.fromCode(wrapper.code)
                // Success wraps the whole wrapper. Unauthorized returns the enum's fixed reason.
                // Any other code prefers the server's message and falls back to that code's reason
                // when the message is empty.
                when (code) {
                    ApiErrorCode.Success ->
                        ApiResult.Success(wrapper)

                    ApiErrorCode.Unauthorized -> {
                        // Logging out happens as a side effect on the IO thread before the error
                        // is returned, so callers see the session already cleared.
                        TallyApp.userService().logout(true)
                        ApiResult.Error(wrapper.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else ->
                        ApiResult.Error(
                            wrapper.code,
                            (wrapper.message.isNotEmpty()).ifThenElse(wrapper.message, code.reason)
                        )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Network and parsing failures become an ApiResult here instead of propagating.
                ApiResult.fromException(e)
            }
        }
    }

    suspend fun getHistoryDetail(
        type: String,
        id: Int,
    ): ApiResult<HistoryDetailRes> {
        return withContext(Dispatchers.IO) {
            try {
                // The id must be one that exists under the given type; otherwise the server's
                // error code takes the else branch.
                val wrapper = service.getHistoryDetail(type, id, token)
                val code = ApiErrorCode.fromCode(wrapper.code)
                when (code) {
                    ApiErrorCode.Success ->
                        ApiResult.Success(wrapper)

                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(wrapper.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else ->
                        ApiResult.Error(
                            wrapper.code,
                            (wrapper.message.isNotEmpty()).ifThenElse(wrapper.message, code.reason)
                        )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
    }

    suspend fun deleteHistory(
        type: String,
        id: Int,
    ): ApiResult<Any> {
        return withContext(Dispatchers.IO) {
            try {
                // Returns ApiResult<Any> because the caller is expected to check only for success
                // or failure.
                val wrapper = service.deleteResult(type, id, token)
                val code = ApiErrorCode.fromCode(wrapper.code)
                when (code) {
                    ApiErrorCode.Success ->
                        ApiResult.Success(wrapper)

                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(wrapper.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else ->
                        ApiResult.Error(
                            wrapper.code,
                            (wrapper.message.isNotEmpty()).ifThenElse(wrapper.message, code.reason)
                        )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
    }

    suspend fun getGroupHistory(
        startTime: String? = null,
        endTime: String? = null,
    ): ApiResult<List<HistoryItem>> {
        return withContext(Dispatchers.IO) {
            try {
                // Takes only the time range, because the group endpoint has no type segment.
                val wrapper = service.getGroupHistoryList(token, startTime, endTime)
                val code = ApiErrorCode.fromCode(wrapper.code)
                when (code) {
                    ApiErrorCode.Success ->
                        ApiResult.Success(wrapper)

                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(wrapper.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else ->
                        ApiResult.Error(
                            wrapper.code,
                            (wrapper.message.isNotEmpty()).ifThenElse(wrapper.message, code.reason)
                        )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
    }

    suspend fun postPublishResult(id: Int): ApiResult<Any> {
        return withContext(Dispatchers.IO) {
            try {
                // The id is placed in the publish path under the counter resource, and the token
                // is sent as a form field.
                val wrapper = service.postPublishResult(id, token)
                val code = ApiErrorCode.fromCode(wrapper.code)
                when (code) {
                    ApiErrorCode.Success ->
                        ApiResult.Success(wrapper)

                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(wrapper.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else ->
                        ApiResult.Error(
                            wrapper.code,
                            (wrapper.message.isNotEmpty()).ifThenElse(wrapper.message, code.reason)
                        )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
    }
}
