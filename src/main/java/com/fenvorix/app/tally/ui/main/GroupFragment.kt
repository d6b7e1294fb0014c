package com.fenvorix.app.tally.ui.main

/**
 * Bundle keys for the fragment arguments; the code that writes them and the code that reads them
 * must use the same key.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
