package com.quanenix.box

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.File

/** Runs the app as a resident does: the server replacement on loopback, screens opened as Android opens them. */
object AppRun {

    /**
     * Started once per JVM, on first use; box.server is set after start() so that it holds the URL
     * of the running server.
     */
    val server: StubServer by lazy {
        StubServer(0).also {
            it.start()
            System.setProperty("box.server", it.url())
        }
    }

    /** Lets the main looper and the app's background calls run until [done] holds or time runs out. */
    fun settle(timeoutMs: Long = 5000, done: () -> Boolean = { false }): Boolean {
        // The deadline is wall-clock time: each pass runs the main looper, then sleeps 20 ms so
        // that background threads can post their results.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // One last pass after the deadline, so a result posted at the very end still counts. A
        // timeout returns false and does not throw.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Starts the activity that the manifest names as the launcher. */
    fun launch(): Activity {
        // Reading server starts it, so box.server is set before the activity is built.
        server
        val context = RuntimeEnvironment.getApplication()
        // Null when the manifest declares no launcher activity; !! then ends the run with an
        // exception.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and can take clicks.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens the activity that [from] asked for last, as Android would. */
    fun next(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { start(it) }

    /** Signs in through the start and login screens and returns the screen the app opens next. */
    fun signIn(login: String, password: String): Activity {
        val splash = launch()
        // The same id is clicked twice: first on the start screen, then again once the login
        // fields show.
        settle(3000) { splash.findViewById<View>(ViewIds.btnLogin)?.isShown == true }
        click(splash, ViewIds.btnLogin)
        settle(2000) { splash.findViewById<View>(ViewIds.loginInput)?.isShown == true }
        type(splash, ViewIds.loginInput, login)
        type(splash, ViewIds.passInput, password)
        settle(500)
        click(splash, ViewIds.btnLogin)
        settle(5000) { shadowOf(splash).peekNextStartedActivity() != null }
        // When the app opens nothing, the splash activity itself is returned.
        return next(splash) ?: splash
    }

    fun click(activity: Activity, id: Int) {
        // performClick() returns false when no click listener is set.
        check(activity.findViewById<View>(id).performClick()) { "nothing handles the click" }
        settle(300)
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
        settle(100)
    }

    fun texts(view: View): List<String> = when {
        // isShown also checks every ancestor, so a hidden group's whole subtree is skipped.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so the activity must already be laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
