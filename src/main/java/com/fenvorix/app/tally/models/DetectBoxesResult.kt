/*
 * Contract for results that can turn their detections into ResultBox lists.
 */
package com.fenvorix.app.tally.models

import com.fenvorix.app.tally.widgets.result.ResultBox

interface DetectBoxesResult {
    fun createBoxes(): List<ResultBox>
}
