/*
 * Gives the inherited CountDetector behaviour the relative billet detection path through url.
 */
package com.fenvorix.app.tally.modules.detector.count

import com.fenvorix.app.tally.modules.detector.base.CountDetector

/**
 * 盘点方钢
 */
class BilletCountDetector : CountDetector() {

    override val url: String
        get() = "api/billet/detect"
}
