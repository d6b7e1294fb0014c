package com.fenvorix.app.tally.services.impls

import com.fenvorix.app.tally.services.IGsonService
import com.google.gson.Gson

/**
 * A plain Gson: keys without @SerializedName use the Kotlin field names.
 */
class GsonService : IGsonService {
    override val gson: Gson = Gson()
}
