/*
 * Holds values in a concurrent map under string keys; get with keep true leaves the value in
 * place, otherwise it removes the value and returns it in one step.
 */
package com.fenvorix.app.tally.services.impls

import com.fenvorix.app.tally.services.IFlashService
import java.util.concurrent.ConcurrentHashMap

class FlashService: IFlashService {
    private val store = ConcurrentHashMap<String, Any>()
    override fun ready() {
        super.ready()
    }

    override fun put(key: String, value: Any) {
        store[key] = value
    }

    override fun <T> get(key: String, keep: Boolean): T? {
        return if(keep) {
            try {
                store[key] as? T
            }catch (e: ClassCastException) {
                store.remove(key)
                null
            }
        }else {
            store.remove(key) as? T
        }
    }

}
