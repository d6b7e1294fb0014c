/*
 * Keeps the session token for the account and wraps each account request to the server in a
 * suspend method that runs on the IO dispatcher and returns an ApiResult. The token is read from
 * SPUtils when the service is constructed, replaced by afterLogin after a successful login, and
 * cleared by logout; the token-based calls read it from that field. Each call maps the response
 * code through ApiErrorCode. Success wraps the response, and Unauthorized calls logout(true) on
 * TallyApp.userService(), which opens the login screen. Any other code carries a message, and
 * thrown exceptions become ApiResult.fromException.
 */
package com.fenvorix.app.tally.services.impls

import android.content.Intent
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.configService
import com.fenvorix.app.tally.models.AccountInfoRes
import com.fenvorix.app.tally.models.LoginRes
import com.fenvorix.app.tally.models.RequestVerifyCodeRes
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.services.VerifyCodeAction
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.SPUtils
import com.fenvorix.app.tally.utils.ifThenElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserService : IUserService {

    companion object {
        /**
         * Preference key for the persisted token: afterLogin writes it, logout deletes it and
         * construction reads it back.
         */
        const val KEY_TOKEN = "token"
    }

    /**
     * Built by ApiClientFactory on first use, so constructing the service does not create the
     * network client.
     */
    private val api: UserApi by lazy {
        ApiClientFactory.createService(UserApi::class.java)
    }
    /**
     * Read once at construction. A null here means no stored session, which hasLoggedIn reports as
     * logged out until a login succeeds.
     */
    private var token = SPUtils.getString(KEY_TOKEN, null)
    override fun token() = token
    /**
     * Assigned only when refreshAccountInfo succeeds; the private setter keeps callers from
     * replacing it directly.
     */
    override var accountInfo: AccountInfoRes? = null
        private set

    /**
     * Checks only that a token is held locally, not that the server still accepts it; an expired
     * token surfaces later as Unauthorized.
     */
    override fun hasLoggedIn(): Boolean = token() != null

    /**
     * Clears both the in-memory and the stored token, so a later construction of the service also
     * starts logged out.
     */
    override fun logout(gotoLogin: Boolean) {
        token = null
        SPUtils.delete(KEY_TOKEN)
        if (gotoLogin) {
            gotoLogin()
        }
    }

    /**
     * Started from the application context rather than an activity, so NEW_TASK is required.
     * CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity and drops the activities above it
     * instead of stacking a second login screen.
     */
    override fun gotoLogin() {
        TallyApp.app.startActivity(Intent(TallyApp.app, LoginActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    override suspend fun loginWithVerifyCode(
        username: String,
        verifyCode: String,
        verifyCodeToken: String
    ): ApiResult<LoginRes> {
        // The apply block after withContext runs back on the caller's context. When the result is
        // Success and the response carries a non-null token, it suspends in afterLogin, so the
        // token is stored before this method returns.
        return withContext(Dispatchers.IO) {
            try {
                val response =
                    api.login(username, LoginType.VerifyCode.value, verifyCode, verifyCodeToken, null)
                // Converts the numeric response code into an ApiErrorCode so the when below can
                // branch on it; codes other than Success and Unauthorized fall to the else branch.
                val code = ApiErrorCode.fromCode(response.code)
                when (code) {
                    ApiErrorCode.Success -> ApiResult.Success(response)
                    ApiErrorCode.Unauthorized -> {
                        // Any Unauthorized reply, even during login, clears the session and sends
                        // the user to LoginActivity before the error is returned.
                        TallyApp.userService().logout(true)
                        ApiResult.Error(
                            response.code,
                            ApiErrorCode.Unauthorized.reason
                        )
                    }
                    else -> {
                        // Keeps the server's message when it is not empty and otherwise falls back
                        // to the reason attached to the mapped ApiErrorCode, so the error always
                        // has text to show.
                        ApiResult.Error(
                            response.code,
                            response.message.isNotEmpty().ifThenElse(response.message, code.reason)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The labelled return makes the exception result the value of the withContext
                // block, in place of the when expression.
                return@withContext ApiResult.fromException(e)
            }
        }.apply { (this as? ApiResult.Success)?.data?.data?.token?.let { afterLogin(it) } }
    }

    /**
     * Same flow as the verify-code login, but it sends LoginType.Password with the password and
     * passes null for both verify-code fields.
     */
    override suspend fun loginWithPassword(username: String, password: String): ApiResult<LoginRes> {
        return withContext(Dispatchers.IO) {
            try {
                val response = api.login(username, LoginType.Password.value, null, null, password)
                val code = ApiErrorCode.fromCode(response.code)
                when (code) {
                    ApiErrorCode.Success -> ApiResult.Success(response)
                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(
                            response.code,
                            ApiErrorCode.Unauthorized.reason
                        )
                    }
                    else -> {
                        ApiResult.Error(
                            response.code,
                            response.message.isNotEmpty().ifThenElse(response.message, code.reason)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ApiResult.fromException(e)
            }
        }.apply { (this as? ApiResult.Success)?.data?.data?.token?.run { afterLogin(this) } }
    }

    /**
     * The order matters: the token field is set before refreshAccountInfo because that request
     * sends this.token. The account-info result is not checked, so loadConfig still runs if the
     * refresh fails.
     */
    private suspend fun afterLogin(token: String) {
        this.token = token
        SPUtils.saveString(KEY_TOKEN, token)
        refreshAccountInfo()
        TallyApp.configService().loadConfig()
    }

    /**
     * The apply block after withContext stores the response body in accountInfo only on Success;
     * an error leaves the previous value in place.
     */
    override suspend fun refreshAccountInfo(): ApiResult<AccountInfoRes> {
        return withContext(Dispatchers.IO) {
            try {
                // Sends the current token field as it is, including null when no session is held.
                val response = api.refreshAccountInfo(token)
                val code = ApiErrorCode.fromCode(response.code)
                when (code) {
                    ApiErrorCode.Success -> ApiResult.Success(response)
                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(
                            response.code,
                            ApiErrorCode.Unauthorized.reason
                        )
                    }
                    else -> {
                        ApiResult.Error(
                            response.code,
                            response.message.isNotEmpty().ifThenElse(response.message, code.reason)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ApiResult.fromException(e)
            }
        }.apply { (this as? ApiResult.Success)?.let { accountInfo = it.data.data } }
    }

    override suspend fun setNewPassword(password: String): ApiResult<Any> {
        // With no token, no request is made and an Unauthorized error is returned directly. For
        // example, calling this after logout yields Error(Unauthorized.code, Unauthorized.reason)
        // without logout being called again.
        return token()?.let { token ->
            withContext(Dispatchers.IO) {
                try {
                    // The captured token is passed, so a logout on another coroutine during the
                    // call does not change what this request sends.
                    val response = api.setNewPassword(password, token)
                    val code = ApiErrorCode.fromCode(response.code)
                    when (code) {
                        ApiErrorCode.Success -> ApiResult.Success(response)
                        ApiErrorCode.Unauthorized -> {
                            TallyApp.userService().logout(true)
                            ApiResult.Error(
                                response.code,
                                ApiErrorCode.Unauthorized.reason
                            )
                        }
                        else -> {
                            ApiResult.Error(
                                response.code,
                                response.message.isNotEmpty().ifThenElse(response.message, code.reason)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ApiResult.fromException(e)
                }
            }
        } ?: ApiResult.Error(
            errorCode = ApiErrorCode.Unauthorized.code,
            errorMessage = ApiErrorCode.Unauthorized.reason
        )
    }

    /**
     * Like setNewPassword, it needs a held session token and returns Unauthorized locally when
     * none is held; it also sends the current password for the server to check.
     */
    override suspend fun resetPassword(password: String, newPassword: String): ApiResult<Any> {
        return token()?.let { token ->
            withContext(Dispatchers.IO) {
                try {
                    val response = api.resetPassword(password, newPassword, token)
                    val code = ApiErrorCode.fromCode(response.code)
                    when (code) {
                        ApiErrorCode.Success -> ApiResult.Success(response)
                        ApiErrorCode.Unauthorized -> {
                            TallyApp.userService().logout(true)
                            ApiResult.Error(
                                response.code,
                                ApiErrorCode.Unauthorized.reason
                            )
                        }
                        else -> {
                            ApiResult.Error(
                                response.code,
                                response.message.isNotEmpty().ifThenElse(response.message, code.reason)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ApiResult.fromException(e)
                }
            }
        } ?: ApiResult.Error(
            errorCode = ApiErrorCode.Unauthorized.code,
            errorMessage = ApiErrorCode.Unauthorized.reason
        )
    }

    /**
     * Needs no session token, so it works before login. The action's value tells the server what
     * the code will be used for, and the response is returned to the caller as is.
     */
    override suspend fun requestVerifyCode(
        username: String,
        action: VerifyCodeAction
    ): ApiResult<RequestVerifyCodeRes> {
        return withContext(Dispatchers.IO) {
            try {
                val response = api.requestVerifyCode(username, action.value)
                val code = ApiErrorCode.fromCode(response.code)
                when (code) {
                    ApiErrorCode.Success -> ApiResult.Success(response)
                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        ApiResult.Error(
                            response.code,
                            ApiErrorCode.Unauthorized.reason
                        )
                    }
                    else -> {
                        ApiResult.Error(
                            response.code,
                            response.message.isNotEmpty().ifThenElse(response.message, code.reason)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult.fromException(e)
            }
        }
    }

    /**
     * Authorised by the verify code and its verifyCodeToken rather than the session token, so it
     * serves a logged-out user resetting a forgotten password. The result does not change the
     * token or accountInfo.
     */
    override suspend fun resetPasswordUsingVerifyCode(
        password: String,
        verifyCode: String,
        verifyCodeToken: String
    ): ApiResult<Any> {
        return withContext(Dispatchers.IO) {
                try {
                    val response = api.resetPasswordUsingVerifyCode(password, verifyCode, verifyCodeToken)
                    val code = ApiErrorCode.fromCode(response.code)
                    when (code) {
                        ApiErrorCode.Success -> ApiResult.Success(response)
                        ApiErrorCode.Unauthorized -> {
                            TallyApp.userService().logout(true)
                            ApiResult.Error(
                                response.code,
                                ApiErrorCode.Unauthorized.reason
                            )
                        }
                        else -> {
                            ApiResult.Error(
                                response.code,
                                response.message.isNotEmpty().ifThenElse(response.message, code.reason)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ApiResult.fromException(e)
                }
            }
    }
}
