/*
 * Gives the inherited CountDetector behaviour the relative I-beam detection path through url.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

class IBeamCountDetector: CountDetector() {

    override val url: String
        get() = "api/ibeam/detect"
}
