/*
 * Sets the splash layout and launches SplashProgressTask with this activity in lifecycleScope, so
 * the task is cancelled if the activity is destroyed. The public viewModel is created on first
 * access.
 */
package com.zalroro.mcpemod.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.aslan.coroutine.SplashProgressTask
import app.mcpe.core.viewmodel.ConfigViewModel
import com.zalroro.mcpemod.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    val viewModel by viewModel<ConfigViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        lifecycleScope.launch { SplashProgressTask(this@SplashActivity).start() }
    }
}
