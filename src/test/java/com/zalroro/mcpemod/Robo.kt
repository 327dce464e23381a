package com.zalroro.mcpemod

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.zalroro.mcpemod.view.MainAslan
import com.zalroro.mcpemod.view.SplashAslan
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ConfigServer
import standin.AdServer
import java.time.Duration

/** Runs the app from its launcher against the stand-in config server, as a device does. */
@RunWith(RobolectricTestRunner::class)
abstract class Robo {
    val app = RuntimeEnvironment.getApplication() as App
    lateinit var splash: SplashAslan

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the splash fetch the config (the server expecting [key]) and open the main screen. */
    fun launch(key: String = app.secretKeyValue): ActivityController<MainAslan> {
        val server = ConfigServer(app.secretKeyName, key)
        server.start(app.getString(R.string.server_url))
        try {
            splash = Robolectric.setupActivity(SplashAslan::class.java)
            var next = shadowOf(splash).nextStartedActivity
            for (i in 1..200) {
                if (next != null) break
                Thread.sleep(10)
                idle(100)
                next = shadowOf(splash).nextStartedActivity
            }
            return Robolectric.buildActivity(MainAslan::class.java, next).setup().also { idle() }
        } finally {
            server.stop()
        }
    }

    @After
    fun stop() {
        stopKoin()
        AdServer.fill = false
    }
}
