/*
 * Shared Compose building blocks for the game's screens: a full-screen backdrop, gold uppercase
 * text styles, a pill button, circular icon buttons, a minutes:seconds time badge, and letter
 * cards with answer slots. Each composable keeps no state beyond local animation state; it takes
 * its data and callbacks from the caller and draws with colors and brushes from Parq and the
 * condensed and serif font families. Press and lit flags become animated floats that drive scale,
 * color blending and glow, while the icons and halos are drawn directly on a canvas.
 */
package com.example.parqcas.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.parqcas.R
import com.example.parqcas.ui.theme.Parq
import com.example.parqcas.ui.theme.condensed
import com.example.parqcas.ui.theme.serif

/** Background de todas las pantallas: fondo oscuro + imagen de fondo recortada. */
@Composable
fun ScreenBackground(content: @Composable BoxScope.() -> Unit) {
    // The Box stacks its children in order: the BgDeep fill, then the cropped image covering the
    // whole screen, then the caller's content on top, in BoxScope so it can use align and
    // matchParentSize.
    Box(modifier = Modifier.fillMaxSize().background(Parq.BgDeep)) {
        Image(
            painter = painterResource(R.drawable.bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        content()
    }
}

// ----------------------------------------------------------------------------
// Textos de marca
// ----------------------------------------------------------------------------

/** Título dorado (fuente condensada en negrita). */
@Composable
fun HeaderTitle(text: String, fontSize: TextUnit = 40.sp) {
    // The text is uppercased before display (Kotlin's uppercase is locale-independent), and the
    // brush in TextStyle paints a gradient across the glyphs rather than a flat color.
    Text(
        text = text.uppercase(),
        style = TextStyle(
            brush = Parq.GoldBrush,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = condensed,
            letterSpacing = 1.sp
        )
    )
}

/** Leyenda pequeña en dorado apagado. */
@Composable
fun GoldCaption(text: String, fontSize: TextUnit = 12.sp) {
    // Unlike HeaderTitle this uses a flat color and doubles the letter spacing.
    Text(
        text = text.uppercase(),
        color = Parq.GoldMuted,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        fontFamily = condensed,
        letterSpacing = 2.sp
    )
}

// ----------------------------------------------------------------------------
// Píldora dorada
// ----------------------------------------------------------------------------

/** Botón-píldora dorado que se encoge un poco al pulsarlo. */
@Composable
fun GoldPillButton(
    text: String,
    modifier: Modifier = Modifier,
    height: Dp = 74.dp,
    fontSize: TextUnit = 30.sp,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // RoundedCornerShape(50) means 50 percent corners, so the ends are full semicircles whatever
    // the height.
    val shape = RoundedCornerShape(50)
    val source = remember { MutableInteractionSource() }
    // The same source is passed to clickable below, so pressed is true while a finger is down;
    // with indication null, this shrink is the only press feedback.
    val pressed by source.collectIsPressedAsState()
    // Scale eases to 0.96 over 90 ms on press and back to 1 on release; at the default 74 dp
    // height the pill loses about 3 dp.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.96f else 1f,
        animationSpec = tween(90),
        label = "press"
    )
    // Modifier order matters here: scale comes first so clip, fill, highlight and border all
    // shrink together. The highlight is drawn after the gradient fill so it sits on top, and
    // padding comes last so it insets only the text, not the clickable area.
    Box(
        modifier = modifier
            .height(height)
            .scale(scale)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(Parq.ButtonTop, Parq.ButtonMid, Parq.ButtonBottom)))
            .drawBehind {
                // Brillo superior translúcido (highlight de la píldora).
                drawRoundRect(
                    brush = Brush.verticalGradient(
                        0f to Color.White.copy(alpha = 0.16f),
                        0.5f to Color.Transparent,
                        1f to Color.Transparent
                    ),
                    cornerRadius = CornerRadius(this.size.height / 2f)
                )
            }
            .border(BorderStroke(3.dp, Parq.GoldBorderBrush), shape)
            .clickable(interactionSource = source, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 26.dp),
        contentAlignment = Alignment.Center
    ) {
        // When disabled, clickable ignores taps and the label switches to GoldDark, while the fill
        // and border stay the same.
        Text(
            text = text.uppercase(),
            color = if (enabled) Parq.TextGold else Parq.GoldDark,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = condensed,
            letterSpacing = 1.5.sp,
            textAlign = TextAlign.Center
        )
    }
}

// ----------------------------------------------------------------------------
// Botones laterales circulares (atrás / refrescar)
// ----------------------------------------------------------------------------

@Composable
fun CircleIconButton(kind: IconKind, onClick: () -> Unit, size: Dp = 44.dp) {
    val shape = RoundedCornerShape(50)
    // The icon canvas is half the button's size and centered, so the icons scale with the button.
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .background(Color(0x66000000))
            .border(BorderStroke(1.5.dp, Parq.GoldBorderBrush), shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.size(size * 0.5f)) {
            val c = Parq.Gold
            val w = this.size.width
            val h = this.size.height
            // The stroke width is 11 percent of the canvas; with the default 44 dp button the
            // canvas is 22 dp and strokes are about 2.4 dp.
            val sw = w * 0.11f
            when (kind) {
                // The back arrow is a horizontal shaft from 18 to 86 percent of the width, plus
                // two strokes from its left end that rise and fall at 45 degrees by head. On a 22
                // dp canvas the shaft runs from about 4 to 19 dp and each barb spans about 5.7 dp
                // on each axis.
                IconKind.Back -> {
                    val cy = h / 2f
                    val x0 = w * 0.18f
                    val x1 = w * 0.86f
                    val head = w * 0.26f
                    drawLine(c, Offset(x0, cy), Offset(x1, cy), sw, StrokeCap.Round)
                    drawLine(c, Offset(x0, cy), Offset(x0 + head, cy - head), sw, StrokeCap.Round)
                    drawLine(c, Offset(x0, cy), Offset(x0 + head, cy + head), sw, StrokeCap.Round)
                }
                IconKind.Refresh -> {
                    // The arc's box is inset by one stroke width on each side, which keeps the
                    // round-capped stroke inside the canvas and leaves the box centered on (w/2,
                    // h/2).
                    val arcPad = sw * 2f
                    val arcSize = Size(w - arcPad, h - arcPad)
                    // Angles run clockwise from the 3 o'clock direction, so the arc starts
                    // above-right at -35 degrees and sweeps 290 degrees to 255, leaving a 70
                    // degree gap at the upper right.
                    val start = -35f
                    drawArc(
                        color = c,
                        startAngle = start,
                        sweepAngle = 290f,
                        useCenter = false,
                        topLeft = Offset(sw, sw),
                        size = arcSize,
                        style = Stroke(width = sw, cap = StrokeCap.Round)
                    )
                    // Punta de flecha en el extremo inicial del arco.
                    val rx = arcSize.width / 2f
                    // The tip is the arc's start point, found from its radius. rx also serves as
                    // the vertical radius, which matches because Modifier.size makes the canvas
                    // square. For -35 degrees cos is about 0.82 and sin about -0.57, so on a 22 dp
                    // canvas with rx near 8.6 dp the tip lands about 7 dp right of and 4.9 dp
                    // above the center.
                    val endAngle = Math.toRadians(start.toDouble())
                    val ex = w / 2f + rx * kotlin.math.cos(endAngle).toFloat()
                    val ey = h / 2f + rx * kotlin.math.sin(endAngle).toFloat()
                    // head is 22 percent of the width and off is a fifth of that. One barb runs
                    // from the tip mostly left and slightly up, and the other mostly down and
                    // slightly right.
                    val head = w * 0.22f
                    val off = head * 0.2f
                    drawLine(c, Offset(ex, ey), Offset(ex - head, ey - off), sw, StrokeCap.Round)
                    drawLine(c, Offset(ex, ey), Offset(ex + off, ey + head), sw, StrokeCap.Round)
                }
            }
        }
    }
}

// ----------------------------------------------------------------------------
// Badge de tiempo
// ----------------------------------------------------------------------------

@Composable
fun TimeBadge(seconds: Int, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(12.dp)
    // widthIn makes the badge at least 140 dp wide, and it grows past that only when the text
    // needs more room.
    Box(
        modifier = modifier
            .height(44.dp)
            .widthIn(min = 140.dp)
            .clip(shape)
            .background(Color(0x33000000))
            .border(BorderStroke(1.5.dp, Parq.GoldBorderBrush), shape)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // Seconds split into whole minutes and a two-digit remainder, so 125 gives TIME: 2:05 and
        // 3600 gives TIME: 60:00, because minutes are never wrapped into hours.
        Text(
            text = "TIME: %d:%02d".format(seconds / 60, seconds % 60),
            color = Parq.TextGold,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = condensed,
            letterSpacing = 1.sp
        )
    }
}

// ----------------------------------------------------------------------------
// Letras: card de letra + ranuras de respuesta
// ----------------------------------------------------------------------------

/**
 * Card de una letra. [lit] la resalta con una transición animada.
 * [wrong] la pinta en rojo (intento incorrecto).
 */
@Composable
fun LetterCard(
    letter: Char,
    lit: Boolean,
    modifier: Modifier = Modifier,
    width: Dp = 70.dp,
    height: Dp = 105.dp,
    fontSize: TextUnit = 40.sp,
    wrong: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // litFrac moves between 0 and 1 over 180 ms whenever lit flips, and it drives the colors, halo
    // and border below together so they change in step.
    val litFrac by animateFloatAsState(
        targetValue = if (lit) 1f else 0f,
        animationSpec = tween(180),
        label = "lit"
    )
    val shape = RoundedCornerShape(10.dp)
    // lerp blends each gradient end by litFrac; at 0.5 each color sits halfway between its normal
    // and lit shade.
    val top = lerp(Parq.CardTop, Parq.CardLitTop, litFrac)
    val bottom = lerp(Parq.CardBottom, Parq.CardLitBottom, litFrac)
    // wrong overrides the lit color for both the halo and the border.
    val ring = if (wrong) Parq.DefeatRed else Parq.Glow

    var cardModifier = modifier.size(width, height)
    // clickable is added only when a handler exists, so display-only cards carry no click
    // semantics or press indication.
    if (onClick != null) cardModifier = cardModifier.clickable(onClick = onClick)

    Box(
        modifier = cardModifier
            .drawBehind {
                // Halo alrededor de las cards resaltadas (o siempre, si son erróneas).
                val strength = if (wrong) 1f else litFrac
                // A wrong card always gets the full halo; otherwise the halo fades with litFrac,
                // and at zero nothing is drawn.
                if (strength > 0f) {
                    val layers = 4
                    // The halo is drawn in drawBehind on the outer box, which is not clipped, so
                    // it spills past the card. Four rings are drawn outermost first with g = 20,
                    // 15, 10 and 5 px. Each stroke of width g is centered on a rectangle g outside
                    // the card, so it covers g/2 to 3g/2 out, and the overlapping rings stack
                    // their alpha most between about 10 and 15 px out.
                    for (i in layers downTo 1) {
                        val g = i * 5f
                        drawRoundRect(
                            color = ring.copy(alpha = 0.14f * strength),
                            topLeft = Offset(-g, -g),
                            size = Size(this.size.width + 2 * g, this.size.height + 2 * g),
                            cornerRadius = CornerRadius(10.dp.toPx()),
                            style = Stroke(width = g)
                        )
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The face fills the outer box, clipped to the rounded shape. Once litFrac passes 0.5 the
        // border thickens and turns the solid ring color; a wrong card gets the ring color at once
        // but keeps the 2 dp width unless lit. A two-stop gradient of one color keeps both
        // branches a Brush.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape)
                .background(Brush.verticalGradient(listOf(top, bottom)))
                .border(
                    BorderStroke(
                        if (litFrac > 0.5f) 2.5.dp else 2.dp,
                        if (litFrac > 0.5f || wrong) Brush.verticalGradient(listOf(ring, ring))
                        else Parq.GoldBorderBrush
                    ),
                    shape
                )
        )
        // The letter is drawn last so it sits over the face, using the serif family and the gold
        // brush.
        Text(
            text = letter.toString(),
            style = TextStyle(
                brush = Parq.GoldBrush,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = serif
            )
        )
    }
}

/**
 * Ranura de letra de la respuesta. [letter] = null si está vacía
 * (se pinta como ranura con borde dorado oscuro). Si tiene letra, la muestra.
 */
@Composable
fun AnswerSlot(
    letter: Char?,
    modifier: Modifier = Modifier,
    width: Dp = 50.dp,
    height: Dp = 72.dp,
) {
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier = modifier
            .size(width, height)
            .clip(shape)
            .background(Color(0x22140202))
            .border(
                BorderStroke(1.5.dp, Brush.verticalGradient(listOf(Parq.GoldDeep, Parq.GoldDark))),
                shape
            ),
        contentAlignment = Alignment.Center
    ) {
        // An empty slot draws only its frame; the letter size is fixed at 28 sp and does not
        // follow the width or height.
        if (letter != null) {
            Text(
                text = letter.toString(),
                style = TextStyle(
                    brush = Parq.GoldBrush,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = serif
                )
            )
        }
    }
}
