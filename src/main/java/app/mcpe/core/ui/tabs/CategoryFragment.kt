/*
 * A tab fragment that lists the names of config items whose category equals the string its
 * subclass passes. The list is rebuilt from the repository's cached config each time the view is
 * created, and it is handed over as one fixed PagingData.
 */
package app.mcpe.core.ui.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mcpe.core.repository.ConfigRepository
import app.mcpe.core.ui.ItemAdapter
import org.koin.android.ext.android.inject

open class CategoryFragment(private val category: String) : Fragment() {

    private val repository by inject<ConfigRepository>()
    val adapter = ItemAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An item list that is absent or not yet loaded gives an empty list.
        val names = repository.getItems().filter { it.category == category }.map { it.name }
        // Submission is tied to the fragment's lifecycle.
        adapter.submitData(lifecycle, PagingData.from<Any>(names))
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }
}

/**
 * Each subclass only fixes the category string that CategoryFragment filters on.
 */
class MapFragment : CategoryFragment("Map")

class SkinFragment : CategoryFragment("Skin")

class AddonFragment : CategoryFragment("Addon")

class TextureFragment : CategoryFragment("Texture")
