package com.zalroro.mcpemod

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.aslan.coroutine.ReviewCallback
import app.mcpe.core.InAppUpdateHelper
import app.mcpe.core.UpdateResultListener
import app.mcpe.core.repository.ConfigRepository
import app.mcpe.core.ui.tabs.CategoryFragment
import app.mcpe.core.ui.tabs.MapFragment
import app.mcpe.core.ui.tabs.TextureFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import com.zalroro.mcpemod.view.MainAslan
import com.zalroro.mcpemod.view.SearchAslan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

class ScreensTest : Robo() {

    private fun MainAslan.tabs() = findViewById<BottomNavigationView>(R.id.bnvTab)
    private fun MainAslan.shown() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as CategoryFragment
    private fun CategoryFragment.names() = adapter.snapshot().items

    @Test
    fun startFetchesConfigAndOpensMainScreen() {
        val main = launch().get()
        assertTrue(splash.isFinishing)
        assertNotNull(get(ConfigRepository::class.java).getTabConfig())
        assertEquals("Mods for MCPE", main.findViewById<Toolbar>(R.id.mainTb).title)
    }

    @Test
    fun wrongKeyIsRefusedSoNoTabs() {
        val main = launch("wrong").get()
        assertTrue(splash.isFinishing)
        assertEquals(0, main.tabs().menu.size())
    }

    @Test
    fun titleFallsBackToAppName() {
        val main = Robolectric.setupActivity(MainAslan::class.java)
        assertEquals(app.getString(R.string.app_name), main.findViewById<Toolbar>(R.id.mainTb).title)
    }

    @Test
    fun tabsOfEnabledCategoriesLastOneShownAndSwitching() {
        val main = launch().get()
        val tabs = main.tabs()
        assertEquals(listOf(1, 2, 4), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).itemId })
        assertTrue((0 until 3).all { tabs.menu.getItem(it).icon != null })
        assertEquals(1, tabs.selectedItemId)
        assertTrue(main.shown() is MapFragment)
        assertEquals(listOf("Sky Castle", "Lost Island"), main.shown().names())
        tabs.selectedItemId = 4
        idle()
        assertTrue(main.shown() is TextureFragment)
        assertEquals(listOf("Clear Water", "Faithful Sky"), main.shown().names())
    }

    @Test
    fun searchListsMatchesAndRefreshKeepsThem() {
        val main = launch().get()
        main.findViewById<TextView>(R.id.btnSearch).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val search = Robolectric.buildActivity(SearchAslan::class.java, intent).setup().get()
        search.binding.etQuery.setText("castle")
        idle()
        assertEquals(listOf("Sky Castle", "Castle Mobs"), search.adapter.snapshot().items)
        val swr = search.binding.swrItem
        swr.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        listener.isAccessible = true
        (listener.get(swr) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertEquals(listOf("Sky Castle", "Castle Mobs"), search.adapter.snapshot().items)
        assertFalse(swr.isRefreshing)
    }

    @Test
    fun menuRatesSharesAndExits() {
        val main = Robolectric.setupActivity(MainAslan::class.java)
        val store = "https://play.google.com/store/apps/details?id=${main.packageName}"
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_rate))
        assertEquals("market://details?id=${main.packageName}", shadowOf(main).nextStartedActivity.dataString)
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_share))
        val share = shadowOf(main).nextStartedActivity
        assertEquals(app.getString(R.string.shareit) + " " + store, share.getStringExtra(Intent.EXTRA_TEXT))
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse(store)), android.content.pm.ResolveInfo()
        )
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_rate))
        assertEquals(store, shadowOf(main).nextStartedActivity.dataString)
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_Exit))
        assertTrue(main.isFinishing)
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val main = Robolectric.setupActivity(MainAslan::class.java)
        main.onBackPressed()
        assertEquals("Please Press again Exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun availableUpdateStartsTheFlow() {
        val main = Robolectric.setupActivity(MainAslan::class.java)
        val manager = FakeAppUpdateManager(main)
        manager.setUpdateAvailable(2)
        manager.appUpdateInfo.addOnSuccessListener(UpdateResultListener(InAppUpdateHelper(main, manager)))
        idle()
        assertTrue(manager.isConfirmationDialogVisible)
    }

    @Test
    fun successfulReviewRequestLaunchesTheFlow() {
        val main = Robolectric.setupActivity(MainAslan::class.java)
        var launched = false
        val manager = object : FakeReviewManager(main) {
            override fun launchReviewFlow(activity: android.app.Activity, info: ReviewInfo) =
                super.launchReviewFlow(activity, info).also { launched = true }
        }
        manager.requestReviewFlow().addOnCompleteListener(ReviewCallback(main, manager))
        idle()
        assertTrue(launched)
    }
}
