// Stand-in for the config server, which can't be had here: serves stubs/config.json at the app's
// server_url (on loopback) to requests that carry "Bearer <key>" in the named header, and 401 to others.
package server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI

class ConfigServer(private val headerName: String, private val key: String) {
    private var server: HttpServer? = null

    fun start(url: String) {
        val uri = URI(url)
        server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0).apply {
            createContext(uri.path) { exchange ->
                if (exchange.requestHeaders.getFirst(headerName) == "Bearer $key") {
                    val body = File("stubs/config.json").readBytes()
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.write(body)
                } else {
                    exchange.sendResponseHeaders(401, -1)
                }
                exchange.close()
            }
            start()
        }
    }

    fun stop() = server?.stop(0)
}
