package app.aslan.coroutine

import androidx.paging.LoadState
import com.zalroro.mcpemod.view.SearchActivity
import kotlinx.coroutines.flow.collectLatest

class SearchRefreshSetup(private val activity: SearchActivity) {

    suspend fun start() {
        // The spinner shows only while the refresh load state is Loading; any other value hides it.
        activity.adapter.loadStateFlow.collectLatest { activity.binding.swrItem.isRefreshing = (it.refresh is LoadState.Loading) }
    }
}
