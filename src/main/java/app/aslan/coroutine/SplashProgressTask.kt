/*
 * Calls the repository's getConfig, waits four seconds, then opens MainActivity and finishes the
 * splash screen.
 */
package app.aslan.coroutine

import android.content.Intent
import com.zalroro.mcpemod.view.MainActivity
import com.zalroro.mcpemod.view.SplashActivity
import kotlinx.coroutines.delay

class SplashProgressTask(private val activity: SplashActivity) {

    suspend fun start() {
        activity.viewModel.repository.getConfig()
        delay(4000L)
        // Posted to the UI thread, since nothing here fixes which dispatcher this coroutine
        // resumes on.
        activity.runOnUiThread {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

}
