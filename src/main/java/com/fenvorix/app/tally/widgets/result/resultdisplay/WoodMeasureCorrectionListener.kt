/*
 * Passes the list of removed result boxes to a listener.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

import com.fenvorix.app.tally.widgets.result.ResultBox

interface WoodMeasureCorrectionListener {

    fun setRemovedBox(removedBoxes: List<ResultBox>)

}
