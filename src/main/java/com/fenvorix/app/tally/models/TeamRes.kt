/*
 * Holds a team name, with optional names and GroupItem arrays, the groups read from JSON "groups".
 */
package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

data class TeamRes (
    val name:String,
    val names: Array<String>?=null,
    @SerializedName("groups")
    val groups: Array<GroupItem>?=null
)
