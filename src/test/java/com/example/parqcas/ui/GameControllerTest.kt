/*
 * Drives GameController in virtual time: runTest skips delays, and backgroundScope hosts the
 * controller's coroutines and is cancelled when the test ends, so a still-running countdown cannot
 * keep the test open. startedRound advances past the showing time to reach INPUT, and each test
 * then checks one path: a win, a wrong tap, the timeout, or replay.
 */
package com.example.parqcas.ui

import com.example.parqcas.game.ResultType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules of a round, with the controller's delays run on a test dispatcher. */
@OptIn(ExperimentalCoroutinesApi::class)
class GameControllerTest {
    /** 450 ms lead-in, then 560 + 260 ms for each of the four letters. */
    private val showing = 450L + 4 * 820

    private fun TestScope.startedRound(): GameController = GameController(backgroundScope).apply {
        start()
        // showing is 450 + 4 × 820 = 3730 ms, so advancing 3731 ms passes the last letter and
        // input opens.
        advanceTimeBy(showing + 1)
        assertEquals(Phase.INPUT, phase)
    }

    @Test
    fun theSequenceTappedInOrderWinsAndTheResultIsKept() = runTest {
        val controller = startedRound()
        controller.sequence.forEach { controller.onCardTap(it) }
        assertEquals(ResultType.WIN, controller.result)
        assertEquals(Phase.WON, controller.phase)
        // filled holds the tapped letters, which after a win spell the whole sequence.
        assertEquals(controller.sequenceString, controller.filled.joinToString(""))

        // Neither a later tap nor the countdown, which the win stopped, replaces the win.
        val left = controller.timeLeft
        controller.onCardTap(controller.sequence[0])
        advanceTimeBy(60_000)
        assertEquals(ResultType.WIN, controller.result)
        assertEquals(left, controller.timeLeft)
    }

    @Test
    fun aWrongTapLosesAndMarksThatCard() = runTest {
        val controller = startedRound()
        controller.onCardTap(controller.sequence[0])
        // sequence[2] is tapped where sequence[1] is due, so it is wrong, and wrongIndex must name
        // that card.
        val wrong = controller.sequence[2]
        controller.onCardTap(wrong)
        assertEquals(ResultType.DEFEAT, controller.result)
        assertEquals(Phase.LOST, controller.phase)
        assertEquals(wrong, controller.wrongIndex)
    }

    @Test
    fun theCountdownReachingZeroLoses() = runTest {
        val controller = startedRound()
        // With startedRound's showing + 1, virtual time is now TOTAL × 1000 − 1 ms after start(),
        // and no defeat may have happened yet.
        advanceTimeBy(GameController.TOTAL * 1000L - showing - 2)
        assertEquals(null, controller.result)
        advanceTimeBy(2)
        // advanceTimeBy leaves tasks due at the new instant pending; runCurrent runs them so the
        // countdown's last tick lands.
        runCurrent()
        assertEquals(0, controller.timeLeft)
        assertEquals(ResultType.DEFEAT, controller.result)
    }

    @Test
    fun repeatReplaysOnlyDuringInputAndTapsWaitForIt() = runTest {
        val controller = GameController(backgroundScope)
        // Before start() there is no sequence to replay, so the phase stays IDLE.
        controller.replay()
        assertEquals(Phase.IDLE, controller.phase)
        controller.start()
        // A tap while the sequence is showing is ignored, leaving inputIndex at 0.
        controller.onCardTap(controller.sequence[0])
        assertEquals(0, controller.inputIndex)

        advanceTimeBy(showing + 1)
        controller.replay()
        // Lets the launched replay begin, which puts the phase back to SHOWING.
        runCurrent()
        assertEquals(Phase.SHOWING, controller.phase)
        controller.onCardTap(controller.sequence[0])
        assertEquals(0, controller.inputIndex)
        // The replay takes the full showing time again before taps count.
        advanceTimeBy(showing + 1)
        assertEquals(Phase.INPUT, controller.phase)
        controller.onCardTap(controller.sequence[0])
        assertEquals(1, controller.inputIndex)
    }
}
