/*
 * Keeps the finished rounds in the app's SharedPreferences, one line per round, newest first, so
 * they survive a restart. The list is also held in Compose snapshot state, so a screen that read
 * getResults() recomposes when add() or clear() changes it.
 */
package com.example.parqcas.game

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class StatsRepository(context: Context) {
    private val prefs = context.getSharedPreferences("stats", Context.MODE_PRIVATE)

    private var saved by mutableStateOf(load())

    /** The saved rounds, newest first. */
    fun getResults(): List<GameResult> = saved

    fun add(result: GameResult) = save(listOf(result) + saved)

    fun clear() = save(emptyList())

    private fun save(list: List<GameResult>) {
        saved = list
        prefs.edit().putString(KEY, list.joinToString("\n") { "${it.type};${it.sequence};${it.time}" }).apply()
    }

    private fun load(): List<GameResult> =
        prefs.getString(KEY, null).orEmpty().lines().filter { it.isNotEmpty() }.map { line ->
            val (type, sequence, time) = line.split(';')
            GameResult(ResultType.valueOf(type), sequence, time.toLong())
        }

    private companion object {
        const val KEY = "results"
    }
}
