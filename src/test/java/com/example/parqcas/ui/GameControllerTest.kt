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
        advanceTimeBy(showing + 1)
        assertEquals(Phase.INPUT, phase)
    }

    @Test
    fun theSequenceTappedInOrderWinsAndTheResultIsKept() = runTest {
        val c = startedRound()
        c.sequence.forEach { c.onCardTap(it) }
        assertEquals(ResultType.WIN, c.result)
        assertEquals(Phase.WON, c.phase)
        assertEquals(c.sequenceString, c.filled.joinToString(""))

        // Neither a later tap nor the countdown, which the win stopped, replaces the win.
        val left = c.timeLeft
        c.onCardTap(c.sequence[0])
        advanceTimeBy(60_000)
        assertEquals(ResultType.WIN, c.result)
        assertEquals(left, c.timeLeft)
    }

    @Test
    fun aWrongTapLosesAndMarksThatCard() = runTest {
        val c = startedRound()
        c.onCardTap(c.sequence[0])
        val wrong = c.sequence[2]
        c.onCardTap(wrong)
        assertEquals(ResultType.DEFEAT, c.result)
        assertEquals(Phase.LOST, c.phase)
        assertEquals(wrong, c.wrongIndex)
    }

    @Test
    fun theCountdownReachingZeroLoses() = runTest {
        val c = startedRound()
        advanceTimeBy(GameController.TOTAL * 1000L - showing - 2)
        assertEquals(null, c.result)
        advanceTimeBy(2)
        runCurrent()
        assertEquals(0, c.timeLeft)
        assertEquals(ResultType.DEFEAT, c.result)
    }

    @Test
    fun repeatReplaysOnlyDuringInputAndTapsWaitForIt() = runTest {
        val c = GameController(backgroundScope)
        c.replay()
        assertEquals(Phase.IDLE, c.phase)
        c.start()
        c.onCardTap(c.sequence[0])
        assertEquals(0, c.inputIndex)

        advanceTimeBy(showing + 1)
        c.replay()
        runCurrent()
        assertEquals(Phase.SHOWING, c.phase)
        c.onCardTap(c.sequence[0])
        assertEquals(0, c.inputIndex)
        advanceTimeBy(showing + 1)
        assertEquals(Phase.INPUT, c.phase)
        c.onCardTap(c.sequence[0])
        assertEquals(1, c.inputIndex)
    }
}
