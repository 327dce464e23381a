/*
 * Drives the app through launch and checks the main screen built from the served config. It covers
 * the title, tabs and their lists, search with refresh, the rate, share and exit menu items,
 * leaving on a second back press, and the update and review flows through Play's fake managers.
 * The extension helpers read the toolbar, the bottom navigation and the shown CategoryFragment,
 * and run a menu item. Each test starts its own launch, and Robo's stop resets shared state in
 * between.
 */
package com.zalroro.mcpemod

import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.aslan.coroutine.ReviewCallback
import app.mcpe.core.InAppUpdateHelper
import app.mcpe.core.UpdateResultListener
import app.mcpe.core.ui.tabs.CategoryFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.zalroro.mcpemod.view.MainActivity
import com.zalroro.mcpemod.view.SearchActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

class ScreensTest : Robo() {
    fun MainActivity.toolbarTitle() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.mainTb).title
    fun MainActivity.nav() = findViewById<BottomNavigationView>(R.id.bnvTab)
    /**
     * Pairs the fragment's simple class name with the items the paging adapter holds in its
     * current snapshot, so only items loaded so far are compared.
     */
    fun MainActivity.list() = (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as CategoryFragment)
        .run { javaClass.simpleName to adapter.snapshot().items }
    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each call sees only what
     * this item started, and null when it started nothing (as for menu_Exit).
     */
    fun MainActivity.select(id: Int) = onOptionsItemSelected(RoboMenuItem(id)).let { shadowOf(this).nextStartedActivity }

    @Test
    fun startFetchesConfigTitlesAndOpensMainScreen() {
        assertEquals("Mods for MCPE", launch().toolbarTitle())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun wrongKeyGivesNoConfigNoTabsAndAppName() {
        // With a key the server doesn't expect it answers 401, yet the splash still hands over,
        // and the main screen falls back to app_name with no tabs.
        val main = launch("wrong")
        assertTrue(splash.isFinishing)
        assertEquals(0, main.nav().menu.size())
        assertEquals(app.getString(R.string.app_name), main.toolbarTitle())
    }

    @Test
    fun tabsListsAndSwitching() {
        val main = launch()
        val tabs = main.nav().menu
        assertEquals(listOf(1, 2, 4), (0..2).map { tabs.getItem(it).itemId })
        // Only the first tab may be checked: for index 0, "it > 0" is false, so isChecked must be
        // true; for 1 and 2 it is true, so isChecked must be false.
        assertTrue((0..2).all { tabs.getItem(it).icon != null && it > 0 != tabs.getItem(it).isChecked })
        assertEquals("MapFragment" to listOf("Sky Castle", "Lost Island"), main.list())
        // Id 4 is the third tab; idle runs what the selection posted before the list is read.
        main.nav().selectedItemId = 4
        idle()
        assertEquals("TextureFragment" to listOf("Clear Water", "Faithful Sky"), main.list())
    }

    @Test
    fun searchListsMatchesAndRefreshKeepsThem() {
        val main = launch()
        main.findViewById<android.view.View>(R.id.btnSearch).performClick()
        val search = buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = search.binding.rvItem
        val swr = search.binding.swrItem
        // Sets the query, then gives off-main-thread work real time over 50 sleep-and-idle rounds.
        // A forced 500×1000 layout makes the RecyclerView bind children, and only rows inside that
        // height are read.
        val shown = { query: String ->
            search.binding.etQuery.setText(query)
            repeat(50) { Thread.sleep(10); idle() }
            list.layout(0, 0, 500, 1000)
            (0 until list.childCount).map { "${(list.getChildAt(it) as android.widget.TextView).text}" }
        }
        assertEquals(listOf("Sky Castle", "Faithful Sky"), shown("sky"))
        swr.isRefreshing = true
        // setRefreshing(true) doesn't notify the listener, so the private mListener is fetched by
        // reflection and called as a swipe would.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").run { isAccessible = true
            (get(swr) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        assertEquals(listOf("Sky Castle", "Castle Mobs"), shown("castle"))
        assertFalse(swr.isRefreshing)
    }

    @Test
    fun menuRatesSharesAndExits() {
        val main = launch()
        val store = "https://play.google.com/store/apps/details?id=${app.packageName}"
        assertEquals("market://details?id=${app.packageName}", main.select(R.id.menu_rate).dataString)
        assertEquals(app.getString(R.string.shareit) + " " + store, main.select(R.id.menu_share).getStringExtra(Intent.EXTRA_TEXT))
        // From here, starting an intent nothing resolves throws. Only the https store page is made
        // resolvable, so rate must fall back from the market link to that page.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(ACTION_VIEW, Uri.parse(store)), ResolveInfo())
        assertEquals(store, main.select(R.id.menu_rate).dataString)
        main.select(R.id.menu_Exit)
        assertTrue(main.isFinishing)
    }

    @Test
    fun backTwiceLeaves() {
        val main = launch()
        main.onBackPressed()
        // The first back press only toasts; the second, checked below, finishes.
        assertEquals("Please Press again Exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun availableUpdateStartsTheFlow() {
        val main = launch()
        val updates = FakeAppUpdateManager(main)
        // Offers version code 2. The listener gets that info and must start the update flow, which
        // the fake shows as its confirmation dialog.
        updates.setUpdateAvailable(2)
        updates.appUpdateInfo.addOnSuccessListener(UpdateResultListener(InAppUpdateHelper(main, updates)))
        idle()
        assertTrue(updates.isConfirmationDialogVisible)
    }

    @Test
    fun successfulReviewRequestLaunchesTheFlow() {
        val main = launch()
        var launched = false
        // Records that launchReviewFlow was reached, since the fake's own flow shows nothing to
        // assert on.
        val reviews = object : FakeReviewManager(main) {
            override fun launchReviewFlow(activity: android.app.Activity, info: com.google.android.play.core.review.ReviewInfo) =
                super.launchReviewFlow(activity, info).also { launched = true }
        }
        reviews.requestReviewFlow().addOnCompleteListener(ReviewCallback(main, reviews))
        idle()
        assertTrue(launched)
    }
}
