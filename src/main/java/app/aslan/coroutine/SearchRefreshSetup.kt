package app.aslan.coroutine

import com.zalroro.mcpemod.view.SearchAslan
import d.a.v

class SearchRefreshSetup(private val aslan: SearchAslan) {

    suspend fun start() {
        // The spinner shows only while it.a_4 is v.b; any other value hides it.
        e.e.b.c.a.O(aslan.adapter.f_3) { aslan.binding.swrItem.isRefreshing = (it.a_4 is v.b) }
    }
}
