package com.fenvorix.app.tally.modules.detector.base

/**
 * Implementers expose two image URLs, outUrl and url; either may be missing from the answer.
 */
interface ImageResult {
    val outUrl: String?
    val url: String?
}
