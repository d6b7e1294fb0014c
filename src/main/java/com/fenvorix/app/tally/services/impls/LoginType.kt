/*
 * Numeric login modes; value is sent as UserApi.login's login_type.
 */
package com.fenvorix.app.tally.services.impls

/**
 * 1. 验证码登录
 * 2. 密码登录
 */
enum class LoginType(val value: Int) {
    VerifyCode(1),
    Password(2)
}
