/*
 * Holds one wood count submission; every field is nullable and goes unchanged into submit's form
 * fields.
 */
package com.fenvorix.app.tally.modules.woodcounter

data class WoodCounterRequest(
    val imageOCR: String?,
    val waterMarkerOCR: String?,
    val imageOne: String?,
    val waterMarker1: String?,
    val imageTwo: String?,
    val waterMarker2: String?,
    val imageThree: String?,
    val waterMarker3: String?,
    val groupId: Int?
)
