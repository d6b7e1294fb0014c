package com.fenvorix.app.tally.services

interface IFlashService : IService {
    fun put(
        key: String,
        value: Any,
    )

    /**
     * keep defaults to false; values are stored as Any, so T is chosen by the caller.
     */
    fun <T> get(
        key: String,
        keep: Boolean = false,
    ): T?
}
