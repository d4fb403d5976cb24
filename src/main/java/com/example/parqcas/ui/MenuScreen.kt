/*
 * Draws the main menu: a crown image and a logo near the top, a large Play button, and two image
 * tiles below it, each tap passing to one of the three callbacks the caller supplies. Everything
 * sits in one column whose two weighted spacers share the leftover height. IconTile reads its own
 * interaction source, so a tile shrinks while it is pressed.
 */
package com.example.parqcas.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.parqcas.R

@Composable
fun MenuScreen(
    onPlay: () -> Unit,
    onStats: () -> Unit,
    onRules: () -> Unit
) {
    ScreenBackground {
        // systemBarsPadding keeps the content clear of the status and navigation bars, and the 24
        // dp side padding is added inside that inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(8.dp))

            // crown
            Image(
                painter = painterResource(R.drawable.crown),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(0.92f)
                    .height(210.dp)
            )

            // logo
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = "PARQ CASINO",
                modifier = Modifier.fillMaxWidth(0.86f)
            )

            // Weights 1 and 1.1 split the spare height between this spacer and the bottom one;
            // with 210 dp spare, this one gets 100 dp and the bottom one 110 dp, so the buttons
            // sit slightly above the middle of the free space.
            Spacer(Modifier.weight(1f))

            // A fixed 272 dp width keeps the button from stretching on wide screens.
            GoldPillButton(
                text = "Play",
                onClick = onPlay,
                modifier = Modifier.width(272.dp),
                height = 84.dp,
                fontSize = 34.sp
            )

            Spacer(Modifier.height(30.dp))

            // The row only takes the width of its content, and the column centres it.
            Row(
                horizontalArrangement = Arrangement.spacedBy(26.dp),
                verticalAlignment = Alignment.Top
            ) {
                IconTile(R.drawable.icon_stats, onClick = onStats)
                IconTile(R.drawable.icon_rules, onClick = onRules)
            }

            Spacer(Modifier.weight(1.1f))
        }
    }
}

@Composable
private fun IconTile(
    resId: Int,
    onClick: () -> Unit,
    size: Dp = 94.dp
) {
    // The source is remembered so it survives recomposition, and the same instance is passed to
    // clickable so its pressed state can be read here.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // While pressed, the scale eases to 0.92 over 90 ms and returns to 1 on release, so a 94 dp
    // tile draws at about 86.5 dp.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.92f else 1f,
        animationSpec = tween(90),
        label = "tile"
    )
    // Scaling after size keeps the full layout slot and shrinks only the drawing, so neighbouring
    // tiles never move; indication = null removes the ripple, leaving the scale as the only
    // feedback.
    Box(
        modifier = Modifier
            .size(size)
            .scale(scale)
            .clickable(interactionSource = interaction, indication = null) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}
