/*
 * Turns detection results into bracketed, comma-separated text arrays. Boxes become nested
 * four-value groups, ellipses and points become nested groups, and scores and labels become flat
 * lists. Every method writes the outer brackets itself, so an empty input gives "[]".
 */
package com.fenvorix.app.tally.modules.corrector

import android.graphics.PointF
import com.fenvorix.app.tally.widgets.result.ResultBox
import java.util.Locale

object ResultConverter {

    fun convertBoxes(boxes: List<ResultBox>): String {
        val builder = StringBuilder()
        builder.append("[")
        boxes.forEach { box ->
            builder.append("[${box.left},${box.top},${box.right},${box.bottom}],")
        }
        // Removes the trailing comma. A length of 1 means only "[" was written, so an empty list
        // stays "[]". For example, two boxes give [[l,t,r,b],[l,t,r,b]].
        if (builder.length > 1) {
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append("]")
        return builder.toString()
    }

    fun convertEllipse(ellipses: List<List<Float>>): String {
        // Each inner list is written as its own bracketed group, whatever its length.
        return ellipses.joinToString(",", prefix = "[", postfix = "]") {
            it.joinToString(",", prefix = "[", postfix = "]")
        }
    }

    fun convertPoints(points: List<PointF>): String {
        val builder = StringBuilder()
        builder.append("[")
        points.forEach { point ->
            builder.append("[${point.x},${point.y}],")
        }
        if (builder.length > 1) {
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append("]")
        return builder.toString()
    }

    /**
     * Each score is rounded to two decimals, so 0.876 becomes 0.88. The fixed locale keeps the
     * format the same on every device.
     */
    fun convertScores(boxes: List<ResultBox>): String {
        val builder = StringBuilder()
        builder.append("[")
        boxes.forEach { box ->
            builder.append("%.2f".format(Locale.CHINA, box.score))
                .append(",")
        }
        if (builder.length > 1) {
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append("]")
        return builder.toString()
    }

    /**
     * Labels are appended as they are, with no quotes or escaping.
     */
    fun convertLabels(boxes: List<ResultBox>): String {
        val builder = StringBuilder()
        builder.append("[")
        boxes.forEach { box ->
            builder.append(box.label)
                .append(",")
        }
        if (builder.length > 1) {
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append("]")
        return builder.toString()
    }
}
