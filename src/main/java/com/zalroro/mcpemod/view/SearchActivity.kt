/*
 * The search screen. Each text change refills data with the names of config items that contain the
 * query, ignoring case, then reloads the list. Pull-to-refresh reloads the same data. Loading and
 * the refresh setup are handed to SearchListLoader and SearchRefreshSetup inside lifecycleScope.
 */
package com.zalroro.mcpemod.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.aslan.coroutine.SearchListLoader
import app.aslan.coroutine.SearchRefreshSetup
import app.mcpe.core.databinding.ActivitySearchBinding
import app.mcpe.core.repository.ConfigRepository
import app.mcpe.core.ui.ItemAdapter
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SearchActivity : AppCompatActivity() {

    private val repository by inject<ConfigRepository>()
    /**
     * Passed to SearchListLoader and cleared and refilled on every text change.
     */
    private val data = mutableListOf<Any>()
    val adapter = ItemAdapter()
    lateinit var binding: ActivitySearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvItem.adapter = adapter
        binding.etQuery.doAfterTextChanged { query ->
            data.clear()
            // Example: the query "sk" matches "Skin pack" and "Desk". An empty query matches every
            // name, because contains("") is true.
            data.addAll(repository.getItems().map { it.name }.filter { it.contains(query.toString(), true) })
            load()
        }
        binding.swrItem.setOnRefreshListener { load() }
        lifecycleScope.launch { SearchRefreshSetup(this@SearchActivity).start() }
    }

    private fun load() {
        lifecycleScope.launch {
            // The refresh indicator is cleared only after start returns.
            SearchListLoader(this@SearchActivity, data).start()
            // an in-memory list never reports Loading, so no load state ends a pull
            binding.swrItem.isRefreshing = false
        }
    }
}
