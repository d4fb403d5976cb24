/*
 * Calls Gate.ask against a loopback HttpServer whose paths each return a fixed status and body.
 * Port 0 lets the system choose a free port, and JUnit builds a new instance, and so a new server,
 * for each test; stop() releases it afterwards.
 */
package com.example.parqcas.gate

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetSocketAddress
import java.net.ServerSocket

/** The gate asked over loopback: only a successful reply naming Parlour opens the Parlour. */
class GateTest {
    /**
     * A backlog of 0 lets the server use its default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // path -> (status, body)
        mapOf(
            "/parlour" to (200 to "Parlour\n"),
            "/table" to (200 to "Table"),
            "/unknown" to (200 to "Welcome"),
            "/error" to (500 to "Parlour"),
        ).forEach { (path, reply) ->
            createContext(path) { exchange ->
                val body = reply.second.toByteArray()
                // The exact byte count is sent as the content length before the body is written.
                exchange.sendResponseHeaders(reply.first, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        // Started in the initializer, so the server already listens when a test calls ask.
        start()
    }

    private fun ask(path: String) = runBlocking { Gate.ask("http://127.0.0.1:${server.address.port}$path") }

    @After
    fun stop() = server.stop(0)

    /**
     * The reply is "Parlour\n", and Gate trims the body before comparing, so the newline does not
     * matter.
     */
    @Test
    fun parlourOpensTheParlour() = assertEquals(Doorway.Parlour, ask("/parlour"))

    @Test
    fun everyOtherAnswerOpensTheTable() {
        assertEquals(Doorway.Table, ask("/table"))
        assertEquals(Doorway.Table, ask("/unknown"))
        // This 500 reply names Parlour, but Gate reads the body only on a 2xx status, so the Table
        // opens.
        assertEquals(Doorway.Table, ask("/error"))
        // The port is bound and then closed, so nothing listens there; the refused connection
        // throws inside ask, which answers Table.
        val closed = ServerSocket(0).use { it.localPort }
        assertEquals(Doorway.Table, runBlocking { Gate.ask("http://127.0.0.1:$closed/gate") })
    }
}
