/*
 * Gives the inherited CountDetector behaviour the relative rebar detection path through url.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

/**
 * 螺纹钢识别
 */
class RebarCountDetector : CountDetector() {

    override val url: String
        get() = "api/rebar/detect"
}
