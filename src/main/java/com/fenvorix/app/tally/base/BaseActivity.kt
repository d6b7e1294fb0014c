package com.fenvorix.app.tally.base

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseActivity : AppCompatActivity() {
    /**
     * Coroutines started in scope run on the main thread unless given another dispatcher.
     */
    private val job = Job() + Dispatchers.Main
    protected val scope = CoroutineScope(job)
}
