/*
 * Lets a count display take the removed and added correction counts.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

interface ICountResultDisplay {

    fun updateResultCorrection(removedCount: Int, addedCount: Int)
}
