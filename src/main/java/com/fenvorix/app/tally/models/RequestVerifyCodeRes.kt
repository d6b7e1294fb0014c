package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

/**
 * The code token, under the JSON key "token".
 */
data class RequestVerifyCodeRes(
    @SerializedName("token")
    val verifyCodeToken:String = ""
)
