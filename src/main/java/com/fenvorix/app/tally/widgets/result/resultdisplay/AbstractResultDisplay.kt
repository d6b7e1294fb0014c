/*
 * Base for result displays; it holds the FrameLayout that each subclass adds its own view to.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

import android.view.View
import android.widget.FrameLayout

abstract class AbstractResultDisplay(protected val container: FrameLayout): IResultDisplay {

    protected abstract val view: View


}
