/*
 * Gives activities the repository and preferences singletons; it holds no state of its own.
 */
package app.mcpe.core.viewmodel

import androidx.lifecycle.ViewModel
import ads.preferences.AppPreferences
import app.mcpe.core.repository.ConfigRepository

class ConfigViewModel(val repository: ConfigRepository, val prefs: AppPreferences) : ViewModel()
