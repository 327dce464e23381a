/*
 * Wraps the app's private preferences file. The ad rule is stored and read back as Gson JSON under
 * AD_RULE, and the banner lock time and click count use their own keys.
 */
package ads.preferences

import android.content.Context
import android.content.SharedPreferences
import ads.model.AdRule
import com.google.gson.Gson
import java.util.Date

class AppPreferences(context: Context) {

    companion object {
        const val AD_RULE = "AD_RULE"
    }

    val sp: SharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    // MainActivity's name for sp
    val sharedPreferences get() = sp

    /**
     * With no stored rule, getString returns null and Gson returns null.
     */
    fun getAdRule(): AdRule? = Gson().fromJson(sp.getString(AD_RULE, null), AdRule::class.java)

    /**
     * Stores the Date as its Gson JSON text, not as a long.
     */
    fun setBannerTimeLocked(time: Long) =
        sp.edit().putString("ADMOB_BANNER_TIME_LOCKED", Gson().toJson(Date(time))).apply()

    /**
     * Reads the count, defaulting to 0, and writes it back one higher.
     */
    fun onBannerClicked() =
        sp.edit().putInt("BANNER_CLICK_COUNT", sp.getInt("BANNER_CLICK_COUNT", 0) + 1).apply()
}
