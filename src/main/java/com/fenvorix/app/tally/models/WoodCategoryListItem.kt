/*
 * Pairs a numeric id with a tree name for a category list.
 */
package com.fenvorix.app.tally.models

data class WoodCategoryListItem(
    val id: Int,
    val treeName: String
)
