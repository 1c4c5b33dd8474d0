// Stand-in for the three banks' web sites, which these machines can't reach: a small HTTP server on
// 127.0.0.1 that serves each bank's rate page from a file beside this one (/acleda, /aba, /nbc).
package com.talvavel.cambodiaexchangerate

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object BankSites {
    /** Starts the server once, on a free port, and returns its address. */
    val address: String by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val page = File("stubs/sites", exchange.requestURI.path.trim('/') + ".html")
            val body = if (page.isFile) page.readBytes() else ByteArray(0)
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        "http://127.0.0.1:${server.address.port}"
    }
}
