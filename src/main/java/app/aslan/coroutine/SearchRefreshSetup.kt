package app.aslan.coroutine

import androidx.paging.LoadState
import com.zalroro.mcpemod.view.SearchAslan
import kotlinx.coroutines.flow.collectLatest

class SearchRefreshSetup(private val aslan: SearchAslan) {

    suspend fun start() {
        // The spinner shows only while the refresh load state is Loading; any other value hides it.
        aslan.adapter.loadStateFlow.collectLatest { aslan.binding.swrItem.isRefreshing = (it.refresh is LoadState.Loading) }
    }
}
