/*
 * Starts Koin with one module. It holds the preferences, an HTTP client with AuthInterceptor, the
 * config repository on the server_url resource, the config view model, and one instance of each ad
 * network manager. AdManager combines these.
 */
package com.zalroro.mcpemod

import android.app.Application
import ads.mediation.AdManager
import ads.mediation.FanAds
import ads.mediation.MoPubManager
import ads.mediation.StartAppManager
import ads.mediation.UnityAdsManager
import ads.preferences.AppPreferences
import app.auth.AuthInterceptor
import app.mcpe.core.repository.ConfigRepository
import app.mcpe.core.viewmodel.ConfigViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {

    /**
     * Read from string resources on first access.
     */
    val secretKeyName by lazy { getString(R.string.secret_key_name) }
    val secretKeyValue by lazy { getString(R.string.secret_key_value) }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(module {
                single { AppPreferences(this@App) }
                single { OkHttpClient.Builder().addInterceptor(AuthInterceptor(this@App)).build() }
                // Koin resolves get() by type: the client first, then the preferences.
                single { ConfigRepository(get(), getString(R.string.server_url), get()) }
                viewModel { ConfigViewModel(get(), get()) }
                single { FanAds(this@App) }
                single { UnityAdsManager(this@App) }
                single { StartAppManager(this@App) }
                single { MoPubManager(this@App) }
                // The App fills the first two arguments, and the other five are the singletons
                // defined above, in the order the tests also use.
                single { AdManager(this@App, this@App, get(), get(), get(), get(), get()) }
            })
        }
    }
}
