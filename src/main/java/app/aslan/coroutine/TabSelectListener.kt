/*
 * Maps bottom-navigation item ids to the matching category fragment in MainActivity.
 */
package app.aslan.coroutine

import android.view.MenuItem
import app.mcpe.core.model.TabConfig
import app.mcpe.core.ui.tabs.AddonFragment
import app.mcpe.core.ui.tabs.MapFragment
import app.mcpe.core.ui.tabs.SkinFragment
import app.mcpe.core.ui.tabs.TextureFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalroro.mcpemod.view.MainActivity

class TabSelectListener(private val activity: MainActivity, val config: TabConfig?) :
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Ids 1 to 4 are the ones MainActivity assigns to its menu items. Any other id returns
        // false, so the navigation view does not mark that item as selected.
        when (item.itemId) {
            1 -> activity.showFragment(MapFragment())
            2 -> activity.showFragment(SkinFragment())
            3 -> activity.showFragment(AddonFragment())
            4 -> activity.showFragment(TextureFragment())
            else -> return false
        }
        return true
    }
}
