/*
 * After a normal launch, prints the activity title and each tab, marking the checked one
 * "(shown)". It then prints the shown CategoryFragment's paging snapshot, or null if none, and the
 * class names of the banner container's children.
 */
package com.zalroro.mcpemod

import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.mcpe.core.ui.tabs.CategoryFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.robolectric.Robolectric

/** The README's start example (outside the test run): prints the main screen. */
class Start : Robo() {
    @Test
    fun run() {
        // Robolectric starts no content providers itself, so the lifecycle-process initializer is
        // created here under its authority before launch.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-process")
        val main = launch()
        val menu = main.findViewById<BottomNavigationView>(R.id.bnvTab).menu
        val banner = main.findViewById<ViewGroup>(R.id.bannerAdContainer)
        println("Title: ${main.title}\nTabs: " + (0 until menu.size()).map { menu.getItem(it).run { "$title" + if (isChecked) " (shown)" else "" } })
        println("List: " + (main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as CategoryFragment?)?.adapter?.snapshot())
        println("Banner: " + (0 until banner.childCount).map { banner.getChildAt(it).javaClass.name })
    }
}
