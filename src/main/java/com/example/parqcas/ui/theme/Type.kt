/*
 * Defines two font families, the device's condensed sans-serif in three weights and the platform
 * serif, plus the Material Typography that ParqCasTheme installs.
 */
package com.example.parqcas.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** The device's condensed sans-serif in normal, medium and bold weights. */
val condensed = FontFamily(
    Font(DeviceFontFamilyName("sans-serif-condensed"), FontWeight.Normal),
    Font(DeviceFontFamilyName("sans-serif-condensed"), FontWeight.Medium),
    Font(DeviceFontFamilyName("sans-serif-condensed"), FontWeight.Bold),
)

/** The platform serif family. */
val serif = FontFamily.Serif

/**
 * Built with all default Material 3 styles, so neither condensed nor serif is applied through it.
 */
val Typography = Typography()
