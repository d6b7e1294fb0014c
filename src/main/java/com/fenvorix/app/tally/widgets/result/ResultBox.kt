/*
 * A detected box with a class label, bounds and optional score, tilt, center, diameter, volume and
 * index. Its contains method tests a point against a shrunken, possibly rotated copy of the box.
 */
package com.fenvorix.app.tally.widgets.result

import android.graphics.Matrix

data class ResultBox(
    val label: Int,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val score: Float = 0f,
    val tiltAngle: Float = 0f,
    val centerX: Float = 0f,
    val centerY: Float = 0f,
    val diameter: Int = 0,
    val volume: Float = 0f,
    val index: Int = 0,
) {
    /**
     * Each side moves in by (1 - contentRatio) of the box size: a width of 100 with ratio 0.9
     * insets 10 per side, leaving 80. A ratio of 1 tests the full box, and below 0.5 the inner
     * edges cross so no point matches.
     */
    fun contains(x: Float, y: Float, contentRatio: Float): Boolean {
        val insetX = (right - left) * (1 - contentRatio)
        val insetY = (bottom - top) * (1 - contentRatio)
        val innerLeft = left + insetX
        val innerRight = right - insetX
        val innerTop = top + insetY
        val innerBottom = bottom - insetY

        var testX = x
        var testY = y
        // Rotate the point back around the box center so it can be tested against the unrotated bounds
        if (tiltAngle != 0f) {
            // Rotation is in degrees about the box center; the inner bounds stay in the unrotated
            // frame.
            matrix.setRotate(-tiltAngle, left + (right - left) / 2f, top + (bottom - top) / 2f)
            point[0] = testX
            point[1] = testY
            matrix.mapPoints(point)
            testX = point[0]
            testY = point[1]
        }

        return innerLeft <= testX && testX <= innerRight &&
                innerTop <= testY && testY <= innerBottom
    }

    companion object {
        /**
         * Every instance shares these scratch objects, so each tilted contains call overwrites
         * common state.
         */
        private val matrix = Matrix()
        private val point = FloatArray(2)
    }
}
