// Stand-in for the ad networks' servers: loads are answered "no fill" unless a test's own call sets fill.
package standin

import android.os.Handler
import android.os.Looper

object AdServer {
    var fill = false

    fun answer(loaded: () -> Unit, failed: () -> Unit) {
        Handler(Looper.getMainLooper()).post { if (fill) loaded() else failed() }
    }
}
