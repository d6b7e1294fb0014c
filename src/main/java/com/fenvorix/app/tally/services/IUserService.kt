/*
 * Declares account operations: login state and token, verify-code requests, login by password or
 * code, password changes, account refresh and logout. The suspend methods report their outcomes as
 * ApiResult values instead of throwing.
 */
package com.fenvorix.app.tally.services

import com.fenvorix.app.tally.models.AccountInfoRes
import com.fenvorix.app.tally.models.LoginRes
import com.fenvorix.app.tally.models.RequestVerifyCodeRes
import com.fenvorix.app.tally.net.ApiResult

interface IUserService : IService {
    val accountInfo: AccountInfoRes?
    fun hasLoggedIn(): Boolean
    fun token(): String?

    suspend fun requestVerifyCode(
        username: String,
        action: VerifyCodeAction,
    ): ApiResult<RequestVerifyCodeRes>

    suspend fun loginWithPassword(
        username: String,
        password: String,
    ): ApiResult<LoginRes>

    /**
     * Login by code needs both the code and its verifyCodeToken, and resetPasswordUsingVerifyCode
     * takes the same pair.
     */
    suspend fun loginWithVerifyCode(
        username: String,
        verifyCode: String,
        verifyCodeToken: String,
    ): ApiResult<LoginRes>

    suspend fun resetPasswordUsingVerifyCode(
        password: String,
        verifyCode: String,
        verifyCodeToken: String,
    ): ApiResult<Any>

    suspend fun setNewPassword(
        password: String,
    ): ApiResult<Any>

    suspend fun resetPassword(
        password: String,
        newPassword: String,
    ): ApiResult<Any>

    suspend fun refreshAccountInfo(): ApiResult<AccountInfoRes>
    /**
     * gotoLogin defaults to false, so logging out leads to login only when the caller asks for it.
     */
    fun logout(gotoLogin: Boolean = false)
    fun gotoLogin()
}
