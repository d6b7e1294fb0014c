package com.fenvorix.app.tally.services

interface IConfigService : IService {
    fun loadConfig()

    /**
     * Null while the name has not been loaded.
     */
    fun getConfig(name: String): String?
}
