/*
 * Gives the inherited CountDetector behaviour the tube detection path through url.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

class TubeCountDetector : CountDetector() {

    override val url: String
        get() = "api/tube/detect"
}
