package app.aslan.coroutine

import androidx.paging.PagingData
import com.zalroro.mcpemod.view.SearchActivity

class SearchListLoader(private val owner: SearchActivity, val data: MutableList<Any>) {
    suspend fun start() {
        // Wraps the whole list as a single refresh page and submits it to the adapter
        val pageEvent = PagingData.from(data.toList())
        // Each call builds a fresh page from data's current contents and submits it to the
        // adapter.
        owner.adapter.submitData(pageEvent)
    }
}
