/*
 * Gives the inherited CountDetector behaviour the relative round steel detection path through url.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

/**
 * 圆钢识别
 */
class RoundSteelCountDetector : CountDetector() {

    override val url: String
        get() = "api/roundsteel/detect"
}
