/*
 * Sets up the single activity, which draws behind transparent dark status and navigation bars and
 * hands its whole window to the ParqCasApp composable.
 */
package com.example.parqcas

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.example.parqcas.ui.theme.ParqCasTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))
        setContent { ParqCasTheme { ParqCasApp() } }
    }
}
