/*
 * Builds a ResultCorrector for the given detect function, returning a new instance on every call.
 */
package com.fenvorix.app.tally.modules.corrector

import com.fenvorix.app.tally.modules.detector.DetectFunction

object ResultCorrectorFactory {
    fun createResultCorrector(detectFunction: DetectFunction): ResultCorrector {
        return ResultCorrector(detectFunction)
    }
}
