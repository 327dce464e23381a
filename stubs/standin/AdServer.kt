// Stand-in for the ad networks' servers, which can't be had here: every load is answered on the main
// thread with "no fill", unless a test's own call sets fill, when loads succeed.
package standin

import android.os.Handler
import android.os.Looper

object AdServer {
    var fill = false

    fun answer(loaded: () -> Unit, failed: () -> Unit) {
        Handler(Looper.getMainLooper()).post { if (fill) loaded() else failed() }
    }
}
