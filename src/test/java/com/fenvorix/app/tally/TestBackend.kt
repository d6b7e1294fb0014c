package com.fenvorix.app.tally

import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.VerifyCodeAction
import com.fenvorix.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/**
 * The stand-in backend of stubs/, started once per test JVM; the app's Retrofit client reads its
 * address from tally.baseUrl when it is first built.
 */
object TestBackend {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("tally.baseUrl", it.baseUrl()) }
    }

    /** Logs in by SMS code through the app's own UserService, reading the code the stand-in logged. */
    fun login(mobile: String = "13800000001") = runBlocking {
        server
        val user = TallyApp.userService()
        val codeToken = (user.requestVerifyCode(mobile, VerifyCodeAction.Login) as ApiResult.Success).data.data.verifyCodeToken
        user.loginWithVerifyCode(mobile, server.lastCode(mobile), codeToken) as ApiResult.Success
    }

    /** Runs the main looper until the condition holds: network calls answer on IO threads. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }
}
