/*
 * Renders the statistics screen for saved rounds and the header row shared by sub-screens.
 * StatsScreen holds no state of its own. It receives a finished list of GameResult and two
 * callbacks, then shows either an empty-state caption or a lazy list. Each result in that list
 * becomes a StatRow, which draws one StatMiniCard per character of the result's sequence. Back and
 * delete actions are handed straight to ScreenTopBar and the gold pill, so cleared scores only
 * disappear once the caller supplies a new results list.
 */
package com.example.parqcas.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.parqcas.game.GameResult
import com.example.parqcas.game.ResultType
import com.example.parqcas.ui.theme.Parq
import com.example.parqcas.ui.theme.condensed
import com.example.parqcas.ui.theme.serif

/**
 * Statistics screen: a scrollable list of saved rounds, each with the
 * sequence you had to remember, recorded date/time, and a red/gold
 * "Defeat"/"You Win" label; plus a back button in the top bar and a
 * "Delete Scores" gold pill at the bottom.
 */
@Composable
fun StatsScreen(
    results: List<GameResult>,
    onBack: () -> Unit,
    onClear: () -> Unit,
) {
    ScreenBackground {
        Column(
            Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(8.dp))
            ScreenTopBar("Statistics", onBack)

            Spacer(Modifier.height(20.dp))
            // Both branches use weight(1f), so the list or the caption fills all space between the
            // top bar and the bottom button. This keeps Delete Scores pinned at the bottom whether
            // there are zero results or many.
            if (results.isEmpty()) {
                Box(
                    Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    GoldCaption("No games played yet", fontSize = 14.sp)
                }
            } else {
                LazyColumn(
                    Modifier.weight(1f).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // No key is given, so items are identified by position and shown in exactly
                    // the order the caller passes them.
                    items(results) {
                        StatRow(it)
                    }
                }
            }

            Spacer(Modifier.height(16.dp))
            // onClear runs directly on tap, with no confirmation step in this screen.
            GoldPillButton(
                text = "Delete Scores",
                modifier = Modifier.width(210.dp),
                height = 64.dp,
                fontSize = 20.sp,
                onClick = onClear,
            )
            Spacer(Modifier.height(20.dp))
        }
    }
}

@Composable
private fun StatRow(result: GameResult) {
    // Every ResultType other than WIN is shown as "Defeat" in the red color.
    val isWin = result.type == ResultType.WIN
    val rowShape = RoundedCornerShape(14.dp)
    // The row height is fixed, and both columns are aligned inside one Box rather than a Row. They
    // therefore reserve no width from each other. The sequence grows by 26dp per card; for
    // example, 10 cards take 10 × 22 + 9 × 4 = 256dp.
    Box(
        Modifier
            .fillMaxWidth()
            .height(90.dp)
            .clip(rowShape)
            .background(
                Brush.horizontalGradient(
                    listOf(Color(0xFF3A0808), Color(0xFF6A1212)),
                ),
            )
            .border(BorderStroke(2.dp, Parq.GoldBorderBrush), rowShape)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // Left column: label + sequence (to remember)
        Column(Modifier.align(Alignment.CenterStart)) {
            Text(
                text = if (isWin) "You Win" else "Defeat",
                color = if (isWin) Parq.TextGold else Parq.DefeatRed,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = condensed,
                letterSpacing = 0.5.sp,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // One mini card is drawn per character, in sequence order. An empty sequence
                // leaves only the label and the spacer.
                result.sequence.forEach { card -> StatMiniCard(card) }
            }
        }

        // Right side: date and time stacked and right-aligned
        Column(
            Modifier.align(Alignment.CenterEnd),
            horizontalAlignment = Alignment.End,
        ) {
            // dateLabel and timeLabel arrive as ready strings on GameResult, so no date formatting
            // happens here.
            Text(
                text = result.dateLabel,
                color = Parq.GoldMuted,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = condensed,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = result.timeLabel,
                color = Parq.GoldMuted,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = condensed,
            )
        }
    }
}

/** Compact mini card showing a single letter, sized for the stats sequence row. */
@Composable
private fun StatMiniCard(card: Char) {
    val shape = RoundedCornerShape(4.dp)
    // Clipping before the background makes the gradient follow the rounded corners. The border
    // reuses the same shape so its outline matches the clip.
    Box(
        Modifier
            .size(width = 22.dp, height = 30.dp)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(Parq.CardTop, Parq.CardBottom)))
            .border(BorderStroke(1.dp, Parq.GoldBorderBrush), shape),
        contentAlignment = Alignment.Center,
    ) {
        // The style sets a brush instead of a color, so the letter itself is painted with the gold
        // gradient rather than a flat tint.
        Text(
            card.toString(),
            style = TextStyle(
                brush = Parq.GoldBrush,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = serif,
            ),
        )
    }
}

/**
 * Shared header row for sub-screens: a circular back button at the start
 * edge with the gold [title] centered across the full width.
 */
@Composable
fun ScreenTopBar(title: String, onBack: () -> Unit) {
    // The outer Box centers its children, so the title sits at the true center of the full width.
    // The back button is placed separately at the start edge and does not push the title aside.
    Box(
        Modifier.fillMaxWidth().height(50.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(Modifier.align(Alignment.CenterStart)) {
            CircleIconButton(kind = IconKind.Back, onClick = onBack)
        }
        HeaderTitle(title, 38.sp)
    }
}
