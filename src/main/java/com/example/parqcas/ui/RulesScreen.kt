/*
 * Draws a static, scrollable rules page. ScreenBackground wraps a column that holds a top bar, a
 * gold-bordered note with the rules text and a guide image. The back action goes in through
 * onBack, and scroll position is the only state the screen keeps.
 */
package com.example.parqcas.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.parqcas.R
import com.example.parqcas.ui.theme.Parq
import com.example.parqcas.ui.theme.condensed

/**
 * The text is kept in mixed case and is only uppercased where it is displayed.
 */
private const val RULES_TEXT =
    "You have the word \"PARQ.\" The letters light up in random order on the cards; wait until " +
    "the combination appears after you press a button, then repeat the combination."

/**
 * onBack is passed to ScreenTopBar unchanged, and this function never calls it itself.
 */
@Composable
fun RulesScreen(onBack: () -> Unit) {
    ScreenBackground {
        // systemBarsPadding comes before verticalScroll so the scroll viewport stays clear of the
        // system bars. The horizontal padding comes after it, so it insets the scrolled content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(8.dp))
            ScreenTopBar("Rules", onBack)
            Spacer(Modifier.height(22.dp))

            // Gold-bordered rules note
            val shape = RoundedCornerShape(14.dp)
            // clip comes before background so the fill follows the rounded corners. The border
            // gets the same shape so its outline matches, and padding comes last so the text sits
            // inside the border.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(Color(0x552A0606))
                    .border(BorderStroke(2.dp, Parq.GoldBorderBrush), shape)
                    .padding(horizontal = 18.dp, vertical = 16.dp),
            ) {
                // Kotlin's uppercase() ignores the device locale, so the text reads the same
                // everywhere.
                Text(
                    RULES_TEXT.uppercase(),
                    color = Parq.TextGold,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = condensed,
                    letterSpacing = 0.5.sp,
                    lineHeight = 20.sp,
                )
            }

            Spacer(Modifier.height(24.dp))

            // Visual guide image
            Image(
                painter = painterResource(R.drawable.rules_board),
                contentDescription = "How to play",
                modifier = Modifier.fillMaxWidth(0.96f),
            )
            // This spacer leaves a gap under the image when the page is scrolled to the end.
            Spacer(Modifier.height(24.dp))
        }
    }
}
