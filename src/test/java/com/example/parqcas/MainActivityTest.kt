/*
 * Drives MainActivity under Robolectric through menu navigation, a lost round and the saved
 * statistics. start() launches the activity and blocks until PLAY shows, so each test begins on
 * the Menu. clickable() picks nodes by position among those that can be clicked, and systemBack()
 * goes through the activity's back dispatcher rather than an on-screen button. The checks on saved
 * rounds build their own StatsRepository on the application context, which opens the same
 * preferences file the app writes.
 */
package com.example.parqcas

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.parqcas.game.GameResult
import com.example.parqcas.game.ResultType
import com.example.parqcas.game.StatsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 2 to 7 of shared/JOBS.md through MainActivity, started with the default gate (Table). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The empty rule sets no content of its own; it finds the compose hierarchy of whatever
     * activity ActivityScenario starts.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The application context, so each StatsRepository made here reads and writes the same "stats"
     * preferences as the app's own.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun start(): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(MainActivity::class.java).also {
            // The gate is asked off the main thread, so PLAY appears only after its reply; 10 s is
            // longer than the gate's connect and read timeouts together.
            rule.waitUntil(10_000) { rule.onAllNodesWithText("PLAY").fetchSemanticsNodes().isNotEmpty() }
        }

    /** The clickable nodes in screen order: on the Menu PLAY, stats, rules; elsewhere the back button first. */
    private fun clickable(index: Int): SemanticsNodeInteraction = rule.onAllNodes(hasClickAction())[index]

    /**
     * BackHandler registers with this same dispatcher, so this exercises the handler in ParqCasApp
     * and not the screen's back button.
     */
    private fun systemBack(scenario: ActivityScenario<MainActivity>) =
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun menuOpensEachScreenAndBothBacksReturn() = start().use { scenario ->
        // (how to open it from the Menu, what shows there)
        val screens = listOf(
            { rule.onNodeWithText("PLAY").performClick() } to "WATCH THE SEQUENCE",
            { clickable(1).performClick() } to "STATISTICS",
            { clickable(2).performClick() } to "RULES",
        )
        // Each screen is left twice, once by its back button at index 0 and once by system back,
        // and both ways must land on the Menu.
        for ((open, title) in screens) {
            open()
            rule.onNodeWithText(title).assertExists()
            clickable(0).performClick()
            rule.onNodeWithText("PLAY").assertExists()

            open()
            rule.onNodeWithText(title).assertExists()
            systemBack(scenario)
            rule.onNodeWithText("PLAY").assertExists()
        }
    }

    @Test
    fun lostRoundShowsDefeatAndIsRecordedInStatistics() = start().use {
        rule.onNodeWithText("PLAY").performClick()
        // START begins showing the sequence, and taps count only once the REPEAT THE SEQUENCE
        // prompt shows, so the taps wait for it.
        rule.onNodeWithText("START").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("REPEAT THE SEQUENCE").fetchSemanticsNodes().isNotEmpty() }
        // Each letter comes once in the sequence, so a second tap of P is always wrong.
        val cardP = rule.onNode(hasText("P").and(hasClickAction()))
        cardP.performClick()
        cardP.performClick()
        // Defeat is found by content description here but by text in the stats list further down.
        rule.onNodeWithContentDescription("Defeat").assertExists()
        rule.onNodeWithText("RESTART").assertExists()
        rule.onNodeWithText("MENU").performClick()

        // On the Menu, index 1 is the stats entry.
        clickable(1).performClick()
        rule.onNodeWithText("Defeat").assertExists()
        // The recorded row shows the round's sequence; the test checks each letter on its own
        // because it does not set their order.
        for (letter in listOf("P", "A", "R", "Q")) rule.onNodeWithText(letter).assertExists()
        // single() also fails if more than one round is saved, so this proves exactly one was
        // recorded.
        assertEquals(ResultType.DEFEAT, StatsRepository(context).getResults().single().type)
    }

    @Test
    fun savedRoundsSurviveARestartNewestFirstUntilDeleted() {
        // Saved before launch, so the app's repository loads them at start; add puts each new
        // round first, so the DEFEAT at 2_000_000 heads the list.
        StatsRepository(context).apply {
            add(GameResult(ResultType.WIN, "PARQ", 1_000_000))
            add(GameResult(ResultType.DEFEAT, "QRAP", 2_000_000))
        }
        start().use {
            clickable(1).performClick()
            // A smaller top means higher on screen, so Defeat above You Win means newest first.
            val defeatTop = rule.onNodeWithText("Defeat").fetchSemanticsNode().boundsInRoot.top
            val winTop = rule.onNodeWithText("You Win").fetchSemanticsNode().boundsInRoot.top
            assertTrue("newest first", defeatTop < winTop)

            // clear() empties the preferences too, which the fresh repository checked below
            // confirms.
            rule.onNodeWithText("DELETE SCORES").performClick()
            rule.onNodeWithText("NO GAMES PLAYED YET").assertExists()
            assertTrue(StatsRepository(context).getResults().isEmpty())
        }
    }
}
