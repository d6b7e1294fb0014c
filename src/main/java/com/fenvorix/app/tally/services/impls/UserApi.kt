/*
 * Declares the Retrofit calls for user accounts: login, setting, changing and resetting a
 * password, requesting a verification code and fetching account info. Each suspend call returns
 * the server's ApiResWrapper, so the caller checks its code itself, as ConfigService does for its
 * own call.
 */
package com.fenvorix.app.tally.services.impls

import com.fenvorix.app.tally.models.AccountInfoRes
import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.LoginRes
import com.fenvorix.app.tally.models.RequestVerifyCodeRes
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserApi {
    /**
     * type takes LoginType.value; the form carries the code fields or the password field, since
     * Retrofit leaves out the null ones.
     */
    @POST("/api/user/login")
    @FormUrlEncoded
    suspend fun login(
        @Field("username") username: String,
        @Field("login_type") type: Int,
        @Field("verify_code") verifyCode: String?,
        @Field("code_token") verifyCodeToken: String?,
        @Field("password") password: String?
    ): ApiResWrapper<LoginRes>

    /**
     * The response body type is Any, so callers can only use the wrapper's code and message.
     */
    @POST("/api/user/password")
    @FormUrlEncoded
    suspend fun setNewPassword(
        @Field("password") password: String,
        @Field("token") token: String
    ): ApiResWrapper<Any>

    @GET("/api/user/code")
    suspend fun requestVerifyCode(
        @Query("mobile") mobile: String,
        @Query("action") action: Int
    ): ApiResWrapper<RequestVerifyCodeRes>

    /**
     * Changing a known password needs the old password, the new one and the user token.
     */
    @PUT("/api/user/password")
    @FormUrlEncoded
    suspend fun resetPassword(
        @Field("password") password: String,
        @Field("new_password") newPassword: String,
        @Field("token") token: String
    ): ApiResWrapper<Any>

    /**
     * Resetting without the old password uses a verification code and its code token in place of a
     * user token.
     */
    @POST("/api/user/password/forgot")
    @FormUrlEncoded
    suspend fun resetPasswordUsingVerifyCode(
        @Field("password") password: String,
        @Field("verify_code") verifyCode: String,
        @Field("code_token") verifyCodeToken: String
    ): ApiResWrapper<Any>

    /**
     * The token may be null; Retrofit then omits the query parameter.
     */
    @GET("/api/account_info")
    suspend fun refreshAccountInfo(
        @Query("token") token: String?
    ): ApiResWrapper<AccountInfoRes>
}
