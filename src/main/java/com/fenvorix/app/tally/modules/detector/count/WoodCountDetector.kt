/*
 * Gives CountDetector the wood detection path, which, unlike its siblings, starts with a slash.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

/**
 * 木材识别
 */
class WoodCountDetector : CountDetector() {

    override val url: String
        get() = "/api/wood/detect"
}
