/*
 * Fetches the config on the IO dispatcher and keeps the parsed result in memory. It also copies
 * the app name and ad rule into preferences. The other getters read only that cached copy and
 * never fetch.
 */
package app.mcpe.core.repository

import android.util.Log
import ads.preferences.AppPreferences
import app.mcpe.core.model.Config
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class ConfigRepository(
    private val client: OkHttpClient,
    private val url: String,
    private val prefs: AppPreferences,
) {
    /**
     * Written on the IO thread and read by the getters from other threads.
     */
    @Volatile
    private var config: Config? = null

    /**
     * A failed HTTP status or an IOException leaves the cache untouched. The result is therefore
     * the last successful config, or null if no fetch has succeeded.
     */
    suspend fun getConfig() = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) {
                    val fetched = Gson().fromJson(response.body!!.string(), Config::class.java)
                    // apply updates the in-memory preferences at once, so getAdRule sees the new
                    // rule right away.
                    prefs.sp.edit().putString("APK_NAME", fetched.apkName)
                        .putString(AppPreferences.AD_RULE, Gson().toJson(fetched.adRule)).apply()
                    config = fetched
                }
            }
        } catch (e: IOException) {
            Log.e("Config", "No config", e)
        }
        config
    }

    fun getTabConfig() = config?.tabConfig

    fun getAds() = config?.ads.orEmpty()

    fun getItems() = config?.items.orEmpty()
}
