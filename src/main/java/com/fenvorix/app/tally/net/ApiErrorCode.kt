/*
 * Maps result codes to named errors with display reasons. Positive codes match server replies,
 * while negative ones mark client-side failures chosen by ApiResult.fromException.
 */
package com.fenvorix.app.tally.net

enum class ApiErrorCode(val code: Int, val reason: String = "") {
    // 成功
    Success(200, "success"),

    // 验证码错误
    VerifyCodeError(108, "验证码错误"),

    // 参数错误
    ArgumentsError(201, "参数错误"),

    // 无目标结果
    NoResult(100, "无目标结果"),

    // 用户名或密码错误
    WrongPassword(101, "用户名或密码错误"),

    // 用户未登录
    Unauthorized(301, "用户未登录"),

    // 已加入团队
    AlreadyInTeam(110, "已加入团队"),

    // 团队不存在
    TeamNotExist(111, "团队不存在"),

    // 服务异常
    ServiceError(500, "服务异常"),

    // 超时
    Timeout(-1001, "超时"),

    // 网络错误
    NetworkError(-1002, "网络错误"),

    // 域名无法解析
    UnknownHostError(-1003, "域名无法解析"),

    // 数据错误
    DataError(-1004, "数据错误"),

    // 未知错误
    UnknownError(-1000, "未知错误");

    companion object {
        fun fromCode(code: Int): ApiErrorCode {
            // Scans every entry in turn, so an unlisted code such as 404 falls back to
            // UnknownError and never yields null.
            return values().firstOrNull { it.code == code } ?: UnknownError
        }
    }
}
