package com.fenvorix.app.tally

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.fenvorix.app.tally.models.IdDetectResult
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectorFactory
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.VerifyCodeAction
import com.fenvorix.app.tally.ui.CaptureActivity
import com.fenvorix.app.tally.utils.FileUtils
import com.fenvorix.stub.StubServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /** A light 400x300 picture with a dark disc per object, as a file a person picks from the album. */
    fun photo(discs: Int): Uri {
        val image = BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB)
        with(image.createGraphics()) {
            color = Color.WHITE
            fillRect(0, 0, 400, 300)
            color = Color.DARK_GRAY
            repeat(discs) { fillOval(30 + it * 110, 110, 70, 70) }
        }
        val file = File.createTempFile("discs", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /** The same picture in base64, as the app uploads it. */
    fun picture(discs: Int): String =
        runBlocking { FileUtils.fileAsBase64(RuntimeEnvironment.getApplication(), photo(discs)) }

    /** Opens the capture screen that the caller's entry starts for a result, picks the photo from the album and hands it back. */
    fun capture(caller: Activity, entry: Int, photo: Uri, fill: (CaptureActivity) -> Unit = {}) {
        caller.findViewById<View>(entry)!!.performClick()
        val request = shadowOf(caller).nextStartedActivityForResult.intent
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, request).setup().get()
        fill(capture)
        capture.findViewById<View>(R.id.captureAlbum)!!.performClick()
        shadowOf(capture).receiveResult(shadowOf(capture).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        waitUntil { capture.isFinishing }
        shadowOf(caller).receiveResult(request, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
    }

    /** A real detection through the app's own detector, which keeps a record; its id where the answer has one. */
    fun detect(function: DetectFunction, request: Any): Int? = runBlocking {
        val answer = DetectorFactory.createDetector(function).detect(request) as ApiResult.Success
        (answer.data.data as? IdDetectResult)?.id
    }

    /** Runs the main looper for a while, as loads on other threads go on: a person's pause. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitUntil { System.currentTimeMillis() > end }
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
