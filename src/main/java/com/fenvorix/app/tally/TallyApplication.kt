/*
 * Application entry point that hands itself to TallyApp.init when the process starts.
 */
package com.fenvorix.app.tally

import android.app.Application

class TallyApplication:Application() {

    override fun onCreate() {
        super.onCreate()
        TallyApp.init(this)
    }
}
