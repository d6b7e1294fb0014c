/*
 * A named configuration entry; isValid requires both name and content to be non-empty.
 */
package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

data class ConfigItem(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("data_type") val dataType: String = "",
    val content: String = ""
) {
    fun isValid() = name.isNotEmpty() && content.isNotEmpty()
}
