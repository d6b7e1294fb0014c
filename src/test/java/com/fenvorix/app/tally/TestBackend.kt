package com.fenvorix.app.tally

import com.fenvorix.stub.StubServer

/**
 * The stand-in backend of stubs/, started once per test JVM; the app's Retrofit client reads its
 * address from tally.baseUrl when it is first built.
 */
object TestBackend {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("tally.baseUrl", it.baseUrl()) }
    }
}
