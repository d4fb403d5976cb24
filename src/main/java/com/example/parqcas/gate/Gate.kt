/*
 * Asks the gate which doorway is open: an HTTP GET of its address, off the main thread, with a
 * short timeout. A reply whose body names Parlour opens the Parlour; any other body, an error
 * status, a timeout or no network leaves the Table open.
 */
package com.example.parqcas.gate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

object Gate {
    private const val TIMEOUT_MS = 3000

    suspend fun ask(address: String): Doorway = withContext(Dispatchers.IO) {
        try {
            val connection = URL(address).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            try {
                val body = if (connection.responseCode in 200..299) {
                    connection.inputStream.bufferedReader().use { it.readText() }.trim()
                } else ""
                if (body.equals(Doorway.Parlour.name, ignoreCase = true)) Doorway.Parlour else Doorway.Table
            } finally {
                connection.disconnect()
            }
        } catch (_: Exception) {
            Doorway.Table
        }
    }
}
