/*
 * Base for the Robolectric tests. launch serves config at the app's server_url under the given
 * key, then builds SplashActivity. It pumps the main looper until the splash starts another
 * activity, and builds MainActivity from that intent. stop clears the global Koin context and
 * AdServer.fill after every test, so no state carries into the next one.
 */
package com.zalroro.mcpemod

import android.content.Intent
import android.os.Looper.getMainLooper
import android.os.SystemClock
import com.zalroro.mcpemod.view.MainActivity
import com.zalroro.mcpemod.view.SplashActivity
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ConfigServer
import standin.AdServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
abstract class Robo {
    val app = RuntimeEnvironment.getApplication() as App
    lateinit var splash: SplashActivity

    fun idle(millis: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the app from its launcher against the stand-in config server, which expects [key]. */
    fun launch(key: String = app.secretKeyValue): MainActivity {
        val server = ConfigServer(app.secretKeyName, key)
        server.start(app.getString(R.string.server_url))
        var next: Intent? = null
        try {
            splash = buildActivity(SplashActivity::class.java).setup().get()
            // idle(100) moves on the looper clock that uptimeMillis reads, so the bound caps the
            // wait at about a thousand rounds; the real sleep gives the server thread time to
            // answer.
            while (next == null && SystemClock.uptimeMillis() < 100_000) {
                Thread.sleep(10)
                idle(100)
                next = shadowOf(splash).nextStartedActivity
            }
        } finally {
            // Runs even if activity setup throws, so the port is freed for the next test.
            server.stop()
        }
        return buildActivity(MainActivity::class.java, next).setup().get().also { idle() }
    }

    @After
    fun stop() {
        stopKoin()
        AdServer.fill = false
    }
}
