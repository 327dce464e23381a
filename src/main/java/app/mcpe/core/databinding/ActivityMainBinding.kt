/*
 * Hand-written binding that looks up the main layout's views once, at construction. Each id must
 * exist in that layout, or assigning the null result to a non-null property throws.
 */
package app.mcpe.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalroro.mcpemod.R

class ActivityMainBinding(val root: View) {
    val mainTb: Toolbar = root.findViewById(R.id.mainTb)
    val btnSearch: Button = root.findViewById(R.id.btnSearch)
    val bnvTab: BottomNavigationView = root.findViewById(R.id.bnvTab)
    val bannerAdContainer: FrameLayout = root.findViewById(R.id.bannerAdContainer)
    val fragmentContainer: FrameLayout = root.findViewById(R.id.fragmentContainer)

    companion object {
        // The root is inflated with no parent and attached later by MainActivity's setContentView.
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}
