/*
 * Base contract for services, whose ready does nothing unless overridden.
 */
package com.fenvorix.app.tally.services

interface IService {
    fun ready() {}
}
