/*
 * Exposes the backend's company endpoints as suspend calls that run on the IO dispatcher: creating
 * and renaming a company, reading its info, and listing, inviting and removing its users. Each
 * public method calls the matching Retrofit method in the nested CompanyApiService with the
 * current user token. It then maps the response code through ApiErrorCode into an ApiResult. An
 * Unauthorized code logs the user out before an error is returned. Any Exception thrown by the
 * call is printed and turned into an ApiResult through ApiResult.fromException instead of reaching
 * the caller.
 */
package com.fenvorix.app.tally.modules.company

import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.CompanyInfoRes
import com.fenvorix.app.tally.models.CompanyUserItem
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.userService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

class CompanyApi {
    /**
     * Built on first access, so ApiClientFactory is not used until the first request. Kotlin's
     * default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val service by lazy { ApiClientFactory.createService(CompanyApiService::class.java) }
    /**
     * A getter with no backing field, so every request reads the token from userService at call
     * time and picks up a token that changed after login or logout.
     */
    private val token get() = TallyApp.userService().token()

    /**
     * Sends the name as a form field. On success the whole response wrapper is placed in
     * ApiResult.Success, not just its payload.
     */
    suspend fun createCompany(name: String): ApiResult<Any> = withContext(Dispatchers.IO) {
        try {
            val resp = service.createCompany(name, token)
            val ec = ApiErrorCode.fromCode(resp.code)
            // There are three outcomes. Success wraps the response. Unauthorized ends the session
            // and always uses the enum's fixed reason, ignoring any server message. Every other
            // code keeps resp.code and prefers the server's message, falling back to ec.reason
            // only when that message is empty.
            return@withContext when (ec) {
                ApiErrorCode.Success -> ApiResult.Success(resp)
                ApiErrorCode.Unauthorized -> {
                    TallyApp.userService().logout(true)
                    ApiResult.Error(resp.code, ApiErrorCode.Unauthorized.reason)
                }
                else -> ApiResult.Error(resp.code, if (resp.message.isNotEmpty()) resp.message else ec.reason)
            }
        } catch (e: Exception) {
            // The stack trace is only printed. The caller learns of the failure through the
            // ApiResult that fromException builds.
            e.printStackTrace()
            return@withContext ApiResult.fromException(e)
        }
    }

    /**
     * Same form layout as createCompany, but sent as a PUT to the same path.
     */
    suspend fun modifyCompanyName(name: String): ApiResult<Any> = withContext(Dispatchers.IO) {
        try {
            val resp = service.modifyCompanyName(name, token)
            val ec = ApiErrorCode.fromCode(resp.code)
            // Same three-way mapping as in createCompany: success, forced logout on Unauthorized,
            // or an error message from the server or the enum.
            return@withContext when (ec) {
                ApiErrorCode.Success -> ApiResult.Success(resp)
                ApiErrorCode.Unauthorized -> {
                    TallyApp.userService().logout(true)
                    ApiResult.Error(resp.code, ApiErrorCode.Unauthorized.reason)
                }
                else -> ApiResult.Error(resp.code, if (resp.message.isNotEmpty()) resp.message else ec.reason)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ApiResult.fromException(e)
        }
    }

    /**
     * Takes no arguments. Because this is a GET, the token travels in the query string rather than
     * a form body.
     */
    suspend fun getCompanyInfo(): ApiResult<CompanyInfoRes> = withContext(Dispatchers.IO) {
        try {
            val resp = service.getCompanyInfo(token)
            val ec = ApiErrorCode.fromCode(resp.code)
            return@withContext when (ec) {
                ApiErrorCode.Success -> ApiResult.Success(resp)
                ApiErrorCode.Unauthorized -> {
                    TallyApp.userService().logout(true)
                    ApiResult.Error(resp.code, ApiErrorCode.Unauthorized.reason)
                }
                else -> ApiResult.Error(resp.code, if (resp.message.isNotEmpty()) resp.message else ec.reason)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ApiResult.fromException(e)
        }
    }

    /**
     * When name is null, Retrofit leaves that query parameter out, so the request carries only the
     * token.
     */
    suspend fun getUsers(name: String?): ApiResult<List<CompanyUserItem>> = withContext(Dispatchers.IO) {
        try {
            val resp = service.getUsers(name, token)
            val ec = ApiErrorCode.fromCode(resp.code)
            return@withContext when (ec) {
                ApiErrorCode.Success -> ApiResult.Success(resp)
                ApiErrorCode.Unauthorized -> {
                    TallyApp.userService().logout(true)
                    ApiResult.Error(resp.code, ApiErrorCode.Unauthorized.reason)
                }
                else -> ApiResult.Error(resp.code, if (resp.message.isNotEmpty()) resp.message else ec.reason)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ApiResult.fromException(e)
        }
    }

    /**
     * Both mobile and group are required here and are sent with the token as form fields.
     */
    suspend fun inviteUser(mobile: String, group: String): ApiResult<Any> = withContext(Dispatchers.IO) {
        try {
            val resp = service.inviteUser(mobile, group, token)
            val ec = ApiErrorCode.fromCode(resp.code)
            return@withContext when (ec) {
                ApiErrorCode.Success -> ApiResult.Success(resp)
                ApiErrorCode.Unauthorized -> {
                    TallyApp.userService().logout(true)
                    ApiResult.Error(resp.code, ApiErrorCode.Unauthorized.reason)
                }
                else -> ApiResult.Error(resp.code, if (resp.message.isNotEmpty()) resp.message else ec.reason)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ApiResult.fromException(e)
        }
    }

    /**
     * Either argument may be null. Retrofit then drops that parameter from the query string rather
     * than sending an empty value.
     */
    suspend fun deleteUser(group: String?, mobile: String?): ApiResult<Any> = withContext(Dispatchers.IO) {
        try {
            val resp = service.deleteUser(group, mobile, token)
            val ec = ApiErrorCode.fromCode(resp.code)
            return@withContext when (ec) {
                ApiErrorCode.Success -> ApiResult.Success(resp)
                ApiErrorCode.Unauthorized -> {
                    TallyApp.userService().logout(true)
                    ApiResult.Error(resp.code, ApiErrorCode.Unauthorized.reason)
                }
                else -> ApiResult.Error(resp.code, if (resp.message.isNotEmpty()) resp.message else ec.reason)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ApiResult.fromException(e)
        }
    }

    interface CompanyApiService {
        @FormUrlEncoded
        @POST("/api/company")
        suspend fun createCompany(@Field("name") name: String, @Field("token") token: String?): ApiResWrapper<Any>

        @GET("/api/company")
        suspend fun getCompanyInfo(@Query("token") token: String?): ApiResWrapper<CompanyInfoRes>

        @FormUrlEncoded
        @PUT("/api/company")
        suspend fun modifyCompanyName(@Field("name") name: String, @Field("token") token: String?): ApiResWrapper<Any>

        @GET("/api/company/user")
        suspend fun getUsers(@Query("name") name: String?, @Query("token") token: String?): ApiResWrapper<List<CompanyUserItem>>

        @FormUrlEncoded
        @POST("/api/company/user")
        suspend fun inviteUser(@Field("mobile")mobile:String, @Field("group")group:String, @Field("token") token: String?): ApiResWrapper<Any>

        @DELETE("/api/company/user")
        suspend fun deleteUser(@Query("group")group:String?, @Query("mobile")mobile: String?, @Query("token") token: String?): ApiResWrapper<Any>
    }
}
