/*
 * One company user; Gson reads mobile or name into mobile, and is_admin 1 marks admins.
 */
package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

/**
 * 用户账户信息
 */
data class CompanyUserItem(
    @SerializedName(value = "mobile", alternate = ["name"]) val mobile: String = "",
    @SerializedName("is_admin") val isAdmin: Int = 0
) {
    fun isAdminUser() = isAdmin == 1
}
