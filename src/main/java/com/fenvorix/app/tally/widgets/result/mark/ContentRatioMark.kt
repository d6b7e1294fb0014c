/*
 * Lets a mark expose the ratio it uses to size content within a box.
 */
package com.fenvorix.app.tally.widgets.result.mark

interface ContentRatioMark {
    val contentRatio: Float
}
