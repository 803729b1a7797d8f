package com.quanenix.box

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the server replacement and the app from its launcher, lets it
 * settle, prints the visible screen's texts and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val activity = AppRun.launch()
        AppRun.settle(3000)
        // When the splash asked for another activity, that one is started and printed; otherwise
        // the splash itself is.
        val screen = AppRun.next(activity) ?: activity
        AppRun.settle(3000)
        println("Screen: " + screen.javaClass.simpleName)
        AppRun.texts(screen.window.decorView).forEach { println("  " + it) }
        // The screen system property overrides the output path.
        val file = File(System.getProperty("screen", "target/screen.png"))
        AppRun.screenshot(screen, file)
        println("Screenshot: " + file.absolutePath)
    }
}
