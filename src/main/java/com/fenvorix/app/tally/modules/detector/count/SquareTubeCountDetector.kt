/*
 * Gives the inherited CountDetector behaviour the relative square tube detection path through url.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

/**
 * 盘点方管
 */
class SquareTubeCountDetector : CountDetector() {

    override val url: String
        get() = "api/squaretube/detect"
}
