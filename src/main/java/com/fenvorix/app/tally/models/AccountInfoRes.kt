/*
 * Account data parsed by Gson; passwd of 1 means a password is set.
 */
package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

/**
 * 用户数据封装类
 */
data class AccountInfoRes(@SerializedName("name") val username: String, @SerializedName("passwd") val hasPassword: Int) {
    fun hasPassword() = hasPassword == 1
}
