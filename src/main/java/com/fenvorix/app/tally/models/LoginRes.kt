package com.fenvorix.app.tally.models

/**
 * 登录结果
 */
data class LoginRes(val token: String?)
