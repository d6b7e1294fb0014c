package com.fenvorix.app.tally.widgets.result.resultdisplay

interface IResultDisplay {

    //Add this result display to result container
    fun attach()

    /**
     * The implementations shown silently ignore result types they don't handle.
     */
    fun setResult(result: Any)

}
