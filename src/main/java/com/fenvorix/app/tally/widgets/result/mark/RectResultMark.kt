/*
 * Outlines the whole box as a clockwise rectangle stroked by the parent's round-capped paint; the
 * class is open for subclasses that add content.
 */
package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF

import com.fenvorix.app.tally.utils.UIUtils

open class RectResultMark(color: Int = Color.BLUE, strokeWidth: Float = UIUtils.dp2px(2)) : LineResultMark(color, strokeWidth) {
    override fun preparePath(path: Path, rect: RectF) {
        path.addRect(rect, Path.Direction.CW)
    }
}
