/*
 * Runs a memory game in which four letters light up in a random order and the player must tap them
 * back in that order before a countdown ends. All fields are Compose snapshot state, so the UI
 * recomposes from them. Coroutines launched on the given scope drive everything. start() begins
 * the timer and the showing job, and the showing job moves the phase to INPUT. onCardTap() then
 * checks each tap until finish() fixes the result. Only reset() returns the controller to IDLE,
 * and start() must be called again after it.
 */
package com.example.parqcas.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.example.parqcas.game.ResultType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lógica pura del juego (secuencia, máquina de estados, temporizador).
 * No usa nada de la UI: se puede probar sin dibujar ningún botón.
 */
internal class GameController(private val scope: CoroutineScope) {
    companion object {
        /**
         * Starting number of seconds for the countdown, and the value reset() restores.
         */
        const val TOTAL = 59
    }

    /** Las 4 letras en su orden fijo (P, A, R, Q). */
    val letters = listOf('P', 'A', 'R', 'Q')

    /** Secuencia aleatoria que el jugador debe repetir. */
    var sequence by mutableStateOf(newSequence())
        private set

    /** Fase actual del juego. */
    var phase by mutableStateOf(Phase.IDLE)
        private set

    /** Índice que se está iluminando al mostrar la secuencia (-1 = ninguno). */
    var litIndex by mutableIntStateOf(-1)
        private set

    /** Índice que se resalta un instante tras tocarlo. */
    var flashIndex by mutableIntStateOf(-1)
        private set

    /** Índice del último fallo. */
    var wrongIndex by mutableIntStateOf(-1)
        private set

    /** Cuántas letras del tablero ha acertado el jugador. */
    var inputIndex by mutableIntStateOf(0)
        private set

    /** Segundos restantes. */
    var timeLeft by mutableIntStateOf(TOTAL)
        private set

    /** Resultado final al acabar, o null si sigue en curso. */
    var result by mutableStateOf<ResultType?>(null)
        private set

    /** Secuencia escrita como texto con sus letras. */
    val sequenceString: String
        get() = sequence.joinToString("") { letters[it].toString() }

    /** Letras que el jugador ya ha acertado, en orden. */
    val filled = mutableStateListOf<Char>()

    private var timerJob: Job? = null
    private var showJob: Job? = null
    private var flashJob: Job? = null

    /**
     * Shuffling 0..3 gives a permutation, so each letter index appears exactly once and the
     * sequence always has four steps.
     */
    private fun newSequence(): List<Int> = (0..3).shuffled()

    /** Arranca el juego: cuenta atrás y muestra la secuencia por primera vez. */
    fun start() {
        if (phase != Phase.IDLE) return
        phase = Phase.SHOWING
        startTimer()
        show()
    }

    private fun startTimer() {
        timerJob?.cancel()
        timerJob = scope.launch {
            // Ticks once per second, so from 59 the 59th tick reaches zero and ends the game as
            // DEFEAT. A finished game has already cancelled this job.
            while (timeLeft > 0) {
                delay(1000)
                timeLeft--
                if (timeLeft <= 0) finish(ResultType.DEFEAT)
            }
        }
    }

    /** Reproduce la secuencia iluminando cada pieza una a una. */
    private fun show() {
        showJob?.cancel()
        showJob = scope.launch {
            // Setting SHOWING again during a replay makes onCardTap ignore taps until the sequence
            // has been shown.
            phase = Phase.SHOWING
            litIndex = -1
            delay(450)
            // Each step takes 560 + 260 = 820 ms, so showing four letters takes 450 + 4 × 820 =
            // 3730 ms before input opens.
            for (index in sequence) {
                litIndex = index
                delay(560)
                litIndex = -1
                delay(260)
            }
            phase = Phase.INPUT            // ahora le toca al jugador
        }
    }

    /** Vuelve a reproducir la secuencia (el temporizador sigue corriendo). */
    fun replay() {
        if (phase != Phase.INPUT) return
        show()
    }

    /** El jugador toca una letra del tablero. */
    fun onCardTap(i: Int) {
        if (phase != Phase.INPUT) return
        // Because finish() leaves INPUT once inputIndex reaches the sequence size, inputIndex is
        // always a valid index here.
        if (i != sequence[inputIndex]) {       // se equivocó: derrota
            wrongIndex = i
            finish(ResultType.DEFEAT)
            return
        }
        filled.add(letters[i])                 // acertó: se añade a las letras rellenadas
        inputIndex++
        flashJob?.cancel()
        // finish() does not cancel this job, so the winning tap still flashes briefly.
        flashJob = scope.launch {
            flashIndex = i
            delay(240)
            flashIndex = -1
        }
        if (inputIndex == sequence.size) finish(ResultType.WIN)
    }

    private fun finish(type: ResultType) {
        // Keeps the first result: a timer tick or a later tap cannot overwrite a win or loss.
        if (phase == Phase.WON || phase == Phase.LOST) return
        showJob?.cancel(); timerJob?.cancel()
        phase = if (type == ResultType.WIN) Phase.WON else Phase.LOST
        result = type
    }

    /** Reinicia todo para una nueva partida. */
    fun reset() {
        showJob?.cancel(); timerJob?.cancel(); flashJob?.cancel()
        sequence = newSequence()
        phase = Phase.IDLE
        litIndex = -1
        flashIndex = -1
        wrongIndex = -1
        inputIndex = 0
        timeLeft = TOTAL
        filled.clear()
        result = null
    }
}
