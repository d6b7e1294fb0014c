/*
 * Gson-mapped group entry; is_admin arrives as a nullable integer, not a boolean.
 */
package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

data class GroupItem(
    val id: Int? = null,
    val name: String? = null,
    @SerializedName("is_admin")
    val isAdmin: Int? = null,
)
