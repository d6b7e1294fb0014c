/*
 * Describes one summary row of a history listing, deserialized by Gson with snake_case keys mapped
 * through @SerializedName.
 */
package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key url fills imageUrl and out_url fills resultUrl; these and downloadUrls are
 * nullable, so callers must handle null.
 */
data class HistoryItem(
    val id: Int = 0,
    @SerializedName("create_time") val createTime: Long = 0,
    val amount: Int = 0,
    @SerializedName("counter_type") val counterType: String = "",
    @SerializedName("url") val imageUrl: String? = null,
    val result: String = "",
    @SerializedName("total_volume") val totalVolume: Float = 0f,
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("group_name") val groupName: String = "",
    @SerializedName("out_url") val resultUrl: String? = null,
    @SerializedName("download_urls") val downloadUrls: List<String>? = null
)
