/*
 * One finished round: how it ended, the sequence that was shown (such as "QRAP") and when it
 * ended, in milliseconds since the epoch. The date and time labels are read in the device's zone.
 */
package com.example.parqcas.game

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class GameResult(val type: ResultType, val sequence: String, val time: Long) {
    /** Such as "18.12.2026". */
    val dateLabel: String
        get() = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(Date(time))

    /** Such as "14:05". */
    val timeLabel: String
        get() = SimpleDateFormat("HH:mm", Locale.ROOT).format(Date(time))
}
