/*
 * Hand-written binding for the search layout. Its views are looked up once at construction, with
 * the same non-null requirement for each id.
 */
package app.mcpe.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalroro.mcpemod.R

class ActivitySearchBinding(val root: View) {
    val etQuery: EditText = root.findViewById(R.id.etQuery)
    val swrItem: SwipeRefreshLayout = root.findViewById(R.id.swrItem)
    val rvItem: RecyclerView = root.findViewById(R.id.rvItem)

    companion object {
        // Inflated with no parent; SearchActivity attaches the root with setContentView.
        fun inflate(inflater: LayoutInflater) =
            ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null))
    }
}
