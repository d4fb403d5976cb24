/*
 * Draws the sequence-memory game screen from one GameController kept for the screen's lifetime.
 * Each recomposition reads the controller's phase, letters, highlight indices, filled answers and
 * time left, and card taps and button presses are sent back to it. Once the controller reports a
 * result, the outcome and its sequence string go up through onResult while WinLoseOverlay covers
 * the screen. The overlay's primary button resets the controller, and both Back and Menu only call
 * onMenu.
 */
package com.example.parqcas.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.parqcas.R
import com.example.parqcas.game.ResultType
import com.example.parqcas.ui.theme.Parq

@Composable
fun GameScreen(onMenu: () -> Unit, onResult: (ResultType, String) -> Unit) {
    val scope = rememberCoroutineScope()
    // remember with no key builds a single controller for as long as GameScreen stays in
    // composition, and it uses the scope from rememberCoroutineScope, which is cancelled when the
    // screen leaves composition.
    val controller = remember { GameController(scope) }

    // Keyed on result, the effect restarts whenever the result changes, so onResult fires once for
    // each new non-null result; when the result goes back to null the block runs and does nothing.
    LaunchedEffect(controller.result) {
        controller.result?.let { onResult(it, controller.sequenceString) }
    }

    ScreenBackground {
        Column(
            modifier = Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(6.dp))
            // top bar: logo centered, back on the left, refresh on the right
            Box(Modifier.fillMaxWidth()) {
                Image(
                    painter = painterResource(R.drawable.logo),
                    contentDescription = "PARQ CASINO",
                    modifier = Modifier.width(180.dp).align(Alignment.Center),
                )
                Box(Modifier.align(Alignment.CenterStart)) {
                    CircleIconButton(IconKind.Back, onMenu)
                }
                Box(Modifier.align(Alignment.CenterEnd)) {
                    // Refresh calls reset in every phase, since nothing here gates it on the
                    // phase.
                    CircleIconButton(IconKind.Refresh, { controller.reset() })
                }
            }
            Spacer(Modifier.height(14.dp))
            TimeBadge(controller.timeLeft)
            // The four weighted spacers split the height left after the fixed content in the ratio
            // 0.5 : 0.55 : 0.90 : 0.50, so 245dp of spare height becomes 50, 55, 90 and 50dp.
            Spacer(Modifier.weight(0.5f))

            // Every phase other than INPUT, IDLE included, shows the watch caption.
            GoldCaption(if (controller.phase == Phase.INPUT) "Repeat the Sequence" else "Watch the Sequence")
            Spacer(Modifier.height(16.dp))

            // letter cards
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A card lights when it equals litIndex during SHOWING, or equals flashIndex in
                // any phase. For example, in SHOWING with litIndex 2 the third card lights. A
                // wrongIndex match marks a card wrong separately from lighting.
                controller.letters.forEachIndexed { i, ch ->
                    val lit = (controller.phase == Phase.SHOWING && controller.litIndex == i) ||
                        (controller.flashIndex == i)
                    LetterCard(
                        letter = ch, lit = lit, wrong = controller.wrongIndex == i,
                        onClick = { controller.onCardTap(i) },
                    )
                }
            }

            Spacer(Modifier.weight(0.55f))

            // answer input slots
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // There are always four slots, and getOrNull gives null past the end of filled, so
                // with two entries slots 2 and 3 receive null.
                repeat(4) { i -> AnswerSlot(controller.filled.getOrNull(i)) }
            }

            Spacer(Modifier.weight(0.90f))

            // ── Primary action: "Start" (idle) / "Repeat" (input) ──
            val isStart = controller.phase == Phase.IDLE
            val isRepeat = controller.phase == Phase.INPUT
            // Only IDLE and INPUT enable the button: IDLE shows Start and calls start, INPUT shows
            // Repeat and calls replay, and any other phase, such as SHOWING, leaves it disabled
            // with the Start label.
            GoldPillButton(
                text = if (isRepeat) "Repeat" else "Start",
                modifier = Modifier.width(272.dp),
                height = 84.dp, fontSize = 32.sp,
                enabled = isStart || isRepeat,
                onClick = {
                    if (isStart) controller.start()
                    else if (isRepeat) controller.replay()
                },
            )
            Spacer(Modifier.weight(0.50f))
        }

        // ── Win / Lose overlay ──
        controller.result?.let { r ->
            WinLoseOverlay(
                result = r,
                onPrimary = { controller.reset() },
                onMenu = onMenu,
            )
        }
    }
}

/**
 * The Box stacks the scrim, the cropped win or lose image and the button column in that order, so
 * each later child draws on top of the earlier ones.
 */
@Composable
private fun WinLoseOverlay(result: ResultType, onPrimary: () -> Unit, onMenu: () -> Unit) {
    val win = result == ResultType.WIN
    Box(Modifier.fillMaxSize()) {
        // scrim, then the overlay image on top
        Box(Modifier.fillMaxSize().background(Parq.Scrim))
        Image(
            painter = painterResource(if (win) R.drawable.overlay_win else R.drawable.overlay_lose),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weights 1.05, 1.0 and 1.1 split the spare height around the emblem and buttons, so
            // 315dp of spare height becomes 105, 100 and 110dp.
            Spacer(Modifier.weight(1.05f))
            // "You win" / "Defeat" emblem
            Image(
                painter = painterResource(if (win) R.drawable.emblem_win else R.drawable.emblem_lose),
                contentDescription = if (win) "You win" else "Defeat",
                modifier = Modifier.fillMaxWidth(0.94f),
            )
            Spacer(Modifier.weight(1.0f))
            // ── Primary: "New Game" (win) / "Restart" (lose) ──
            GoldPillButton(
                text = if (win) "New Game" else "Restart",
                modifier = Modifier.width(270.dp),
                height = 82.dp, fontSize = 28.sp,
                onClick = onPrimary,
            )
            Spacer(Modifier.height(24.dp))
            // ── Secondary: "Menu" ──
            GoldPillButton(
                text = "Menu",
                modifier = Modifier.width(206.dp),
                height = 62.dp, fontSize = 24.sp,
                onClick = onMenu,
            )
            Spacer(Modifier.weight(1.1f))
        }
    }
}
