/*
 * Wraps content in MaterialTheme with a fixed dark colour scheme taken from the Parq palette and
 * with this package's Typography, so Material components below it read these colours.
 */
package com.example.parqcas.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Colour roles not named here keep darkColorScheme's default values.
 */
private val ParqColorScheme = darkColorScheme(
    primary = Parq.Gold,
    onPrimary = Parq.BgDeep,
    secondary = Parq.GoldMid,
    background = Parq.BgDeep,
    onBackground = Parq.TextGold,
    surface = Parq.BgMaroon,
    onSurface = Parq.TextGold,
)

@Composable
fun ParqCasTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = ParqColorScheme,
        typography = Typography,
        content = content,
    )
}
