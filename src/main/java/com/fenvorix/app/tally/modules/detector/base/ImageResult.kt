package com.fenvorix.app.tally.modules.detector.base

/**
 * Implementers must expose two non-null image URLs, outUrl and url.
 */
interface ImageResult {
    val outUrl: String
    val url: String
}
