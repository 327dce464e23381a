/*
 * The main screen. It inflates the binding, titles the toolbar from the stored app name, and, once
 * created, builds the bottom tabs from the cached tab config before starting ads and a review
 * request. onResume checks for a flexible update and reloads the banner each time. The update
 * state lives in InAppUpdateHelper: onCreate creates it, onActivityResult and onResume use it, and
 * onDestroy unregisters it, so those methods rely on onCreate having run. Menu items open the
 * store page, share a store link or finish.
 */
package com.zalroro.mcpemod.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.zalroro.mcpemod.R
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.TaskExecutors

import app.mcpe.core.InAppUpdateHelper
import app.mcpe.core.UpdateResultListener
import ads.mediation.AdManager
import app.mcpe.core.databinding.ActivityMainBinding
import app.aslan.coroutine.ReviewCallback
import app.aslan.coroutine.TabSelectListener
import app.mcpe.core.ui.tabs.AddonFragment
import app.mcpe.core.ui.tabs.MapFragment
import app.mcpe.core.ui.tabs.SkinFragment
import app.mcpe.core.ui.tabs.TextureFragment
import app.mcpe.core.viewmodel.ConfigViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {

    /**
     * Obtained through Koin; its prefs and repository are the app-wide singletons.
     */
    private val configViewModel by viewModel<ConfigViewModel>()
    /**
     * The Koin singleton, the same instance every other injector gets.
     */
    private val adManager by inject<AdManager>()

    private lateinit var binding: ActivityMainBinding
    private var lastBackPressTime: Long = 0
    /**
     * Set in onCreate. Reading it earlier, in onActivityResult, onResume or onDestroy, would
     * throw.
     */
    private lateinit var inAppUpdate: InAppUpdateHelper


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the request code that UpdateResultListener passed when it started the flow.
        if (requestCode == inAppUpdate.updateRequestCode) {
            // Any result other than RESULT_OK is only logged; the update flow is not restarted
            // here.
            if (resultCode != RESULT_OK) {
                Log.e("ERRORAPPUDATE", "Update flow failed! Result code: $resultCode")
            }
        }
    }

    // a second press within two seconds leaves the screen
    override fun onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. It is updated
        // on every press, including the one that exits.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            // Example: presses at 10000 ms and then 11500 ms give 12000 > 11500, so the second
            // press exits. A second press at 12500 would only show the toast again.
            super.onBackPressed()
        } else
            Toast.makeText(baseContext, "Please Press again Exit", Toast.LENGTH_SHORT)
                .show()
        lastBackPressTime = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.mainTb)

        // app name from prefs, default label when empty
        val appName = (configViewModel.prefs.sharedPreferences.getString("APK_NAME", "") ?: "")
            .takeIf { it.isNotEmpty() } ?: getString(R.string.app_name)
        // onPostCreate hands the activity's title to the toolbar
        title = appName

        // The helper registers its install listener in its constructor, so this line also starts
        // listening for download state.
        inAppUpdate = InAppUpdateHelper(this)

        // Opens the search screen, which reads the same cached config items.
        binding.btnSearch.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }


        // Tabs are built only after the repository returns the tab config, so the container stays
        // empty until then; a null config adds no tabs and shows no fragment.
        lifecycleScope.launchWhenCreated {
            // Not a network call: this reads the copy cached by an earlier getConfig, so it is
            // null if no fetch has succeeded in this process.
            val config = configViewModel.repository.getTabConfig()
            val bnv = binding.bnvTab
            config?.let {
                // Menu ids 1 to 4 must match the branches in TabSelectListener.
                if (it.isActiveTextures) {
                    // Items are added in reverse, but the order argument sorts them as Map, Skin,
                    // Addon, Texture, in no group.
                    bnv.menu.add(Menu.NONE, 4, 4, "Texture")
                        .setIcon(ContextCompat.getDrawable(this@MainActivity, R.drawable.texture))
                    // Each enabled tab replaces the previous fragment and selection, so the last
                    // enabled one wins: Map, then Skin, Addon, Texture.
                    showFragment(TextureFragment())
                    bnv.selectedItemId = 4
                }
                if (it.isActiveAddOns) {
                    bnv.menu.add(Menu.NONE, 3, 3, "Addon")
                        .setIcon(
                            ContextCompat.getDrawable(
                                this@MainActivity,
                                R.drawable.ic_baseline_settings_input_composite_24
                            )
                        )
                    showFragment(AddonFragment())
                    bnv.selectedItemId = 3
                }
                if (it.isActiveSkins) {
                    bnv.menu.add(Menu.NONE, 2, 2, "Skin")
                        .setIcon(
                            ContextCompat.getDrawable(
                                this@MainActivity,
                                R.drawable.ic_baseline_person_outline_24
                            )
                        )
                    showFragment(SkinFragment())
                    bnv.selectedItemId = 2
                }
                // Example: with only Skins and Maps active, the Skin fragment is shown first, then
                // Map replaces it and ends up selected.
                if (it.isActiveMaps) {
                    bnv.menu.add(Menu.NONE, 1, 1, "Map")
                        .setIcon(
                            ContextCompat.getDrawable(
                                this@MainActivity,
                                R.drawable.ic_outline_map_24
                            )
                        )
                    bnv.selectedItemId = 1
                    showFragment(MapFragment())
                }
            }
            // Set after the initial selections, so selecting a tab during setup does not go
            // through TabSelectListener.
            bnv.setOnNavigationItemSelectedListener(TabSelectListener(this@MainActivity, config))
            // Ads are initialized before the first banner load here; onResume loads the banner
            // again on every resume.
            adManager.initialize(configViewModel.repository.getAds())
            adManager.loadBanner(this@MainActivity, binding.bannerAdContainer)

            // ask for an in-app review
            val reviewManager = ReviewManagerFactory.create(this@MainActivity)
            // The request completes later as a Task, outside this coroutine.
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener(ReviewCallback(this@MainActivity, reviewManager))
        }
    }


    /**
     * Adds the main menu's items, which onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerListener call in InAppUpdateHelper's init.
        inAppUpdate.appUpdateManager.unregisterListener(inAppUpdate)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Tries the store app through the market scheme first. If no activity handles it, it
            // falls back to the store web page for the same package.
            R.id.menu_rate ->
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + packageName
                            )
                        )
                    )
                }
            // Closes only this activity.
            R.id.menu_Exit -> finish()
            // Sends a plain-text share with no chooser.
            R.id.menu_share ->
                {
                    startActivity(Intent().apply {
                        action = Intent.ACTION_SEND
                        // The shared text is the share string, a space, then the store link for
                        // this package.
                        putExtra(
                            Intent.EXTRA_TEXT ,
                            resources.getString(R.string.shareit)+" "+"https://play.google.com/store/apps/details?id=$packageName"
                        )
                        type = "text/plain"
                    })
                }
        }
        // Every item, including ones not listed above, is reported as handled.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a flexible update is offered again each time the screen returns
        // while one is available. The result is delivered on the main thread.
        inAppUpdate.appUpdateManager.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, UpdateResultListener(inAppUpdate))
        adManager.loadBanner(this, binding.bannerAdContainer)
    }

    /**
     * Called from the tab setup and from TabSelectListener. Each call replaces the fragment in
     * fragmentContainer, and the commit runs asynchronously.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            // Replace without addToBackStack, so Back does not return to an earlier tab.
            replace(binding.fragmentContainer.id, fragment)
        }.commit()
    }
}
