/*
 * Pairs a detection function with the drawable icon shown for it.
 */
package com.fenvorix.app.tally.ui.main

import androidx.annotation.DrawableRes
import com.fenvorix.app.tally.modules.detector.DetectFunction

data class DetectItem(val detectFunction: DetectFunction, @DrawableRes val iconRes: Int)
