package app.auth

import android.app.Application
import com.zalroro.mcpemod.App
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds a header named by app.secretKeyName, with a "Bearer " value, to every request passing
 * through.
 */
class AuthInterceptor(private val application: Application) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Throws ClassCastException unless the Application is an App.
        val app = application as App
        // addHeader appends, so any existing header of that name is kept alongside this one.
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader(app.secretKeyName, "Bearer ${app.secretKeyValue}")
                .build()
        )
    }
}
