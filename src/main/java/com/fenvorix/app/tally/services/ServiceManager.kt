/*
 * Keeps a registry of services keyed by Class. register replaces any earlier entry for the same
 * class, get throws IllegalArgumentException when no entry exists, and ready calls ready on each
 * one.
 */
package com.fenvorix.app.tally.services

import java.util.concurrent.ConcurrentHashMap

class ServiceManager {
    private val services = ConcurrentHashMap<Class<*>, IService>()

    fun <T : IService> register(
        klass: Class<T>,
        service: T,
    ) {
        services[klass] = service
    }

    fun <T : IService> get(klass: Class<T>): T {
        return services[klass] as? T
            ?: throw IllegalArgumentException("Service not found.")
    }

    fun ready() {
        services.values.forEach { it.ready() }
    }
}
