/*
 * Exposes one Gson instance, which ApiClientFactory uses for JSON conversion.
 */
package com.fenvorix.app.tally.services

import com.google.gson.Gson

interface IGsonService : IService {
    val gson: Gson
}
