/*
 * The first screen: the logo and a gold caption on the common background while the gate is asked
 * which doorway is open. The answer is reported once through onGate.
 */
package com.example.parqcas.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.parqcas.R
import com.example.parqcas.gate.Doorway
import com.example.parqcas.gate.Gate

@Composable
fun LoadingScreen(gateUrl: String = stringResource(R.string.gate_url), onGate: (Doorway) -> Unit) {
    // Keyed on Unit, so the gate is asked once while this screen stays in composition.
    LaunchedEffect(Unit) {
        onGate(Gate.ask(gateUrl))
    }

    ScreenBackground {
        Column(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = "PARQ CASINO",
                modifier = Modifier.fillMaxWidth(0.74f),
            )
            Spacer(Modifier.height(24.dp))
            GoldCaption("Opening the doors", fontSize = 14.sp)
        }
    }
}
