package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is "token", so renaming the Kotlin property leaves the wire format unchanged.
 */
data class RequestVerifyCodeRes(
    @SerializedName("token")
    val verifyCodeToken:String = ""
)
