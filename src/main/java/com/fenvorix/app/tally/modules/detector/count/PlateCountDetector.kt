/*
 * Gives the inherited CountDetector behaviour the relative plate detection path through url.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

/**
 * 钢板识别
 */
class PlateCountDetector : CountDetector() {

    override val url: String
        get() = "api/plate/detect"
}
