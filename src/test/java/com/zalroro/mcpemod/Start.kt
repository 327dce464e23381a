package com.zalroro.mcpemod

import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.mcpe.core.ui.tabs.CategoryFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.robolectric.Robolectric

/** The README's start example (not part of the test run): the app from its launcher, then its main screen. */
class Start : Robo() {
    @Test
    fun run() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-process")
        val main = launch().get()
        val menu = main.findViewById<BottomNavigationView>(R.id.bnvTab).menu
        val list = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as CategoryFragment?
        val banner = main.findViewById<FrameLayout>(R.id.bannerAdContainer)
        println("Title: " + main.findViewById<Toolbar>(R.id.mainTb).title)
        println("Tabs: " + (0 until menu.size()).map { "${menu.getItem(it).title}" + if (menu.getItem(it).isChecked) " (shown)" else "" })
        println("List: " + list?.adapter?.snapshot()?.items)
        println("Banner: " + (0 until banner.childCount).map { banner.getChildAt(it).javaClass.name })
    }
}
