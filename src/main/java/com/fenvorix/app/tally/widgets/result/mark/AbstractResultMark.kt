package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Paint

/**
 * Base class for result marks
 *
 * @property paint Paint instance
 */
abstract class AbstractResultMark : IResultMark {
    /**
     * Subclasses set style, color and stroke on this shared paint in their init blocks.
     */
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
}
