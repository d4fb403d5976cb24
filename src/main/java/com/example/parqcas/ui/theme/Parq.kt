/*
 * Holds the app's palette as fixed Color constants, grouped by use (backgrounds, golds, cards,
 * buttons and accents), and builds two vertical gold gradients from them.
 */
package com.example.parqcas.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The app's design colours and gradients as Compose values, in one place. */
object Parq {
    val BgDeep = Color(0xFF1C0000)
    val BgMaroon = Color(0xFF2A0606)
    val BgMaroonLight = Color(0xFF4A0C0C)
    val Scrim = Color(0xE60E0202)

    val GoldLight = Color(0xFFF9E39B)
    val Gold = Color(0xFFF4D254)
    val GoldMid = Color(0xFFE0B23C)
    val GoldDeep = Color(0xFFB07E24)
    val GoldDark = Color(0xFF7A5A1C)
    val GoldMuted = Color(0xFFAC791A)

    val CardTop = Color(0xFF6E1414)
    val CardBottom = Color(0xFF360000)
    val CardLitTop = Color(0xFF9A1E1E)
    val CardLitBottom = Color(0xFF520606)

    val ButtonTop = Color(0xFFC33222)
    val ButtonMid = Color(0xFFA01810)
    val ButtonBottom = Color(0xFF5E0808)
    val ButtonSheen = Color(0xFFD9522E)

    val DefeatRed = Color(0xFFD32E1E)
    val TextGold = Color(0xFFF1C64B)
    val Glow = Color(0xFFFFD24A)

    /**
     * Each read builds a new Brush with no caching, spreading its colours evenly from top to
     * bottom in list order, light to deep.
     */
    val GoldBrush: Brush
        get() = Brush.verticalGradient(listOf(GoldLight, Gold, GoldDeep))
    val GoldBorderBrush: Brush
        get() = Brush.verticalGradient(listOf(GoldLight, GoldMid, GoldDark))
}
