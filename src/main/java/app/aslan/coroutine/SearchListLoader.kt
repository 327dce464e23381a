package app.aslan.coroutine

import com.zalroro.mcpemod.view.SearchAslan
import d.a.c0
import d.a.h_2
import d.a.r0
import d.a.r1
import d.a.v
import d.a.w

class SearchListLoader(private val owner: SearchAslan, val data: MutableList<Any>) {
    suspend fun start() {
        // Wraps the whole list as a single refresh page and submits it to the adapter
        val pageEvent = c0.b.g.c(
            d.u.b.a.x0.a.p(r1(0, data)), 0, 0,
            h_2(v.c.c, v.c.b, v.c.b, w(v.c.c, v.c.b, v.c.b))
        )
        // Each call builds a fresh page from data's current contents and submits it to the
        // adapter.
        owner.adapter.d(r0(g.a.i2.f(pageEvent), r0.c))
    }
}
