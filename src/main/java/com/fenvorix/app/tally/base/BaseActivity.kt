package com.fenvorix.app.tally.base

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

open class BaseActivity : AppCompatActivity() {
    /**
     * Coroutines started in scope run on the main thread unless given another dispatcher, and are
     * cancelled when the activity is destroyed.
     */
    private val job = Job() + Dispatchers.Main
    protected val scope = CoroutineScope(job)

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
