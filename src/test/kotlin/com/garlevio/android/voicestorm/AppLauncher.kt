/*
 * Starts a StubServer, points the app's local environment at it, then starts MainActivity and
 * follows the activities it starts until none is started or one cannot be loaded. It prints the
 * server URL, the last activity's class and its visible texts, then draws that activity's window
 * into a PNG. The native graphics mode and fixed screen qualifier give the drawing real pixels at
 * a set size.
 */
package com.garlevio.android.voicestorm

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlevio.android.voicestorm.activity.MainActivity
import core.AppConfig
import environment.Environment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.File

/**
 * Not a test (no *Test name, so surefire skips it): started by AppMain, it "runs the app" once:
 * the server stand-in, then the app from its manifest, MainActivity and the screens it leads to.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        // The server.port property picks a fixed port; when it is absent, 0 lets the server choose
        // one.
        val server = StubServer.start(Integer.getInteger("server.port", 0))
        try {
            System.setProperty(Environment.LOCAL_URL_PROPERTY, "http://127.0.0.1:${server.port()}/v1")
            AppConfig.getInstance().environment = Environment.Local()
            val activity = followStarts(Robolectric.buildActivity(MainActivity::class.java).setup().get())
            println("Server: http://127.0.0.1:${server.port()}/v1")
            println("Activity: ${activity.javaClass.name}")
            println("Texts: ${visibleTexts(activity.window.decorView)}")
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // app.screenshot overrides the output path. Parent folders are made first so the write
            // does not fail on a missing directory.
            val out = File(System.getProperty("app.screenshot", "target/screenshots/start.png"))
            out.parentFile?.mkdirs()
            // Quality 100 is passed, though PNG compression is lossless in any case.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${out.absolutePath}")
        } finally {
            server.stop()
        }
    }

    companion object {
        /** Runs the main looper until the app settles, then follows activity starts to the last one. */
        fun followStarts(first: Activity): Activity {
            var activity = first
            while (true) {
                // Fifty rounds of idling with a 20 ms sleep give about a second for posted work
                // and server replies to land before the next start is checked.
                repeat(50) {
                    ShadowLooper.idleMainLooper()
                    Thread.sleep(20)
                }
                // When no activity was started, the chain ends at the current one.
                val next = shadowOf(activity).nextStartedActivity ?: return activity
                val name = next.component!!.className
                // A started class that cannot be loaded also ends the chain, after its name is
                // printed.
                val cls = runCatching { Class.forName(name).asSubclass(Activity::class.java) }.getOrNull()
                    ?: return activity.also { println("Next: $name (not in the build yet)") }
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
        }

        /**
         * Texts are collected depth first in child order. A view that is not shown prunes its
         * whole subtree, and blank texts are dropped.
         */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
