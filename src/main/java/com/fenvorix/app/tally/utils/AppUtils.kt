/*
 * Reads the current process name from /proc, trims whitespace and NUL padding, and returns null if
 * the read fails.
 */
package com.fenvorix.app.tally.utils

import android.os.Process
import java.io.File

fun getProcessNameByProcFile(): String? {
    val file = File("/proc/${Process.myPid()}/cmdline")
    return try {
        file.readText().trim { it.isWhitespace() || it == Char.MIN_VALUE }
    } catch (t: Exception) {
        t.printStackTrace()
        null
    }
}
