/*
 * Sealed choice between a rectangle mark and a cross mark, each carrying a color.
 */
package com.fenvorix.app.tally.widgets.result.mark

sealed class ResultMarkType(val color: Int) {
    class Rect(color: Int) : ResultMarkType(color)
    class Cross(color: Int) : ResultMarkType(color)
}
