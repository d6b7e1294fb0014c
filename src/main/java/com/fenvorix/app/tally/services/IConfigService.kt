package com.fenvorix.app.tally.services

interface IConfigService : IService {
    fun loadConfig()

    /**
     * Returns a non-null String, so a missing name still needs a value.
     */
    fun getConfig(name: String): String
}
