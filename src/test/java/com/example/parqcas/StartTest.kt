/*
 * Checks that the launcher opens MainActivity and that startup settles on either doorway's screen.
 * The wait accepts PLAY from the Menu or LIFT THE ROPE from the Parlour, so the test passes
 * whichever answer the configured gate gives and only prints which one came.
 */
package com.example.parqcas

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: MainActivity from its launcher intent, the loading screen asks the gate
 * (setting gate_url, Maven property gate.url) and hands over to a doorway's screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launcherStartsMainActivityAndTheGateOpensADoorway() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and !!
        // turns that into a failure here.
        val launch: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        ActivityScenario.launch<MainActivity>(launch).use {
            // 10 s exceeds the gate's timeouts, so even an unreachable gate ends on a screen
            // within the wait.
            rule.waitUntil(10_000) {
                rule.onAllNodes(hasText("PLAY").or(hasText("LIFT THE ROPE"))).fetchSemanticsNodes().isNotEmpty()
            }
            // Used only for the printed line; no assertion depends on it.
            val menu = rule.onAllNodes(hasText("PLAY")).fetchSemanticsNodes().isNotEmpty()
            println("The gate opened the ${if (menu) "Menu" else "Parlour"}")
        }
    }
}
