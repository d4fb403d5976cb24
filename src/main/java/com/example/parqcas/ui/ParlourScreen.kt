/*
 * Shows a screen with the logo, a drawn rope between two posts, a title, a note and a button, and
 * tries to open a fixed venue URL in a browser. The attempt runs once when the screen enters
 * composition and again on every button press, and its Boolean result switches the title, the note
 * text and its colour. tabCarrier picks a Custom Tabs provider package, and showParlour pins a
 * Custom Tab to it, falling back to a plain VIEW intent when that fails. The only state is
 * `seated`, which starts true, so the seated copy shows until the first attempt reports otherwise.
 */
package com.example.parqcas.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.parqcas.R
import com.example.parqcas.ui.theme.Parq
import com.example.parqcas.ui.theme.condensed

/**
 * ParlourScreen — the online venue.
 *
 * Opens the venue in a Custom Tab from an installed provider, or falls back to a
 * plain browser VIEW intent. The note shows whether a browser could be opened.
 */

private const val PARLOUR_URL = "https://parlour.example"

/**
 * Shown, in the defeat colour, only after showParlour has returned false.
 */
private const val NO_CARRIER_NOTE =
    "There is no browser on this device to seat you in. Install one, then lift the rope."

private const val SEATED_NOTE =
    "Your seat is waiting in the browser window above. " +
        "Stepped out of it? Lift the rope and walk back in."

/** Preferred Custom Tabs providers, in order; any other provider is used only if none of these is found. */
private val CHROME_FAMILY = listOf(
    "com.android.chrome",                  // stable
    "com.chrome.beta",                     // beta
    "com.chrome.dev",                      // dev
    "com.google.android.apps.chrome",
)

// ======================================================================
// Brass Rope: the rope drapes the screen; lift it and go
// ======================================================================

@Composable
fun ParlourScreen() {
    val context = LocalContext.current
    // Whether the last attempt to open the venue succeeded; re-read on each lift.
    var seated by remember { mutableStateOf(true) }

    // With the key Unit the effect runs once per entry into composition, not on recomposition, so
    // the browser opens on arrival and the button covers later attempts.
    LaunchedEffect(Unit) {
        // showParlour does not suspend, so it runs straight through on the effect's coroutine and
        // then writes `seated`, which recomposes the title and note.
        seated = showParlour(context)
    }

    ScreenBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(34.dp))
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = "PARQ CASINO",
                modifier = Modifier.fillMaxWidth(0.74f),
            )
            Spacer(Modifier.height(46.dp))
            RopeDrape(
                Modifier
                    .fillMaxWidth(0.72f)
                    .height(86.dp),
            )
            Spacer(Modifier.height(40.dp))
            HeaderTitle(if (seated) "The Parlour" else "Rope Stays Up", fontSize = 34.sp)
            Spacer(Modifier.height(18.dp))
            Text(
                text = if (seated) SEATED_NOTE else NO_CARRIER_NOTE,
                modifier = Modifier.fillMaxWidth(),
                color = if (seated) Parq.GoldMuted else Parq.DefeatRed,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = condensed,
                letterSpacing = 0.6.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
            // The weighted spacer takes all remaining height, pushing the button down to sit 54dp
            // above the bottom padding.
            Spacer(Modifier.weight(1f))
            GoldPillButton(
                "Lift the rope",
                onClick = { seated = showParlour(context) },
                modifier = Modifier.width(282.dp),
                height = 76.dp,
                fontSize = 26.sp,
            )
            Spacer(Modifier.height(54.dp))
        }
    }
}

/** Two stanchion posts with a rope draped between them. */
@Composable
private fun RopeDrape(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        // Posts sit 14% in from each edge; a 300 px wide canvas puts them at x = 42 and x = 258.
        val inset = w * 0.14f
        // A 200 px tall canvas gives a tie height of 52, which is where each post's top and finial
        // sit.
        val tie = h * 0.26f // where the rope "rests" on each stanchion post
        // Every stroke width and radius scales from this, so the drawing keeps its proportions at
        // any size; 300 px wide gives a strand of 5.4.
        val strand = w * 0.018f

        // Stanchion posts at both ends, each with a little gold ball of a finial.
        val brass = Parq.GoldDeep
        listOf(inset, w - inset).forEach { x ->
            drawLine(brass, Offset(x, tie), Offset(x, h), strokeWidth = strand, cap = StrokeCap.Round)
            drawCircle(Parq.Gold, radius = strand * 2.1f, center = Offset(x, tie))
            drawCircle(
                Parq.GoldLight,
                radius = strand * 0.8f,
                center = Offset(x - strand * 0.5f, tie - strand * 0.6f),
            )
        }

        // The drape itself — a quadratic curve between the two posts.
        val dip = h * 0.62f
        // A quadratic curve's lowest point is halfway between the endpoint y and the control y.
        // With h = 200 and strand = 5.4, the endpoints are at 57.4 and the control at 124 + 40 =
        // 164, so the rope bottoms out at about 110.7.
        val rope = Path().apply {
            moveTo(inset, tie + strand)
            quadraticTo(w / 2f, dip + h * 0.20f, w - inset, tie + strand)
        }
        // The wide dark stroke (3.4 × strand) is drawn first so the thin gold strand drawn after
        // it lies on top.
        drawPath(rope, Parq.CardTop, style = Stroke(strand * 3.4f, cap = StrokeCap.Round))
        // One gold strand along the middle of the rope.
        val strandPath = Path().apply {
            moveTo(inset, tie + strand)
            // The control point is 0.04h higher than the rope's, which lifts the strand's low
            // point by 0.02h (4 px at h = 200). That keeps it within the rope's half-width of 1.7
            // × strand.
            quadraticTo(w / 2f, dip + h * 0.16f, w - inset, tie + strand)
        }
        drawPath(strandPath, Parq.GoldDark, style = Stroke(strand * 0.9f, cap = StrokeCap.Round))
    }
}

// ======================================================================
// THE TAB CARRIER — a Custom Tab if a provider answers, else any browser
// ======================================================================

/**
 * Opens the Parlour in a Custom Tab from [tabCarrier] when one is available,
 * otherwise with a plain VIEW intent. Returns `false` only when no activity
 * could handle the link.
 */
private fun showParlour(context: Context): Boolean {
    val url = Uri.parse(PARLOUR_URL)
    val carrier = tabCarrier(context)

    if (carrier != null) {
        // The toolbar takes the theme's deep background colour, the dark scheme is forced, and the
        // page title is shown while the URL bar may hide on scroll.
        val tab = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(Parq.BgDeep.toArgb())
                    .build(),
            )
            .setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
            .setShowTitle(true)
            .setUrlBarHidingEnabled(true)
            .build()
        // Pinning the package stops the system from choosing a different handler. If that package
        // cannot take the intent, launchUrl throws ActivityNotFoundException, which is caught
        // below.
        tab.intent.setPackage(carrier)
        try {
            tab.launchUrl(context, url)
            return true
        } catch (_: ActivityNotFoundException) {
            // Fall through to a plain browser.
        }
    }

    // Reached when there is no provider or the pinned launch failed; the system then resolves any
    // VIEW handler for the URL.
    return try {
        context.startActivity(Intent(Intent.ACTION_VIEW, url))
        true
    } catch (_: ActivityNotFoundException) {
        false
    }
}

/**
 * The package of a Custom Tabs provider to open the Parlour in, preferring
 * providers that can also view the URL and, among them, the [CHROME_FAMILY].
 * Returns `null` when no provider is installed.
 */
private fun tabCarrier(context: Context): String? {
    val packageManager = context.packageManager
    // Finds every installed service that declares the Custom Tabs connection action; the flags
    // value 0 requests no extra matching options.
    val services = packageManager.queryIntentServices(
        Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION),
        0,
    )
    // Services without serviceInfo are dropped, and distinct collapses a package that exposes
    // several matching services into one entry.
    val answering = services.mapNotNull { it.serviceInfo?.packageName }.distinct()
    // An empty result makes showParlour skip the Custom Tab and go straight to the plain VIEW
    // intent.
    if (answering.isEmpty()) return null

    // MATCH_ALL turns off default-only filtering, so every activity that can view the URL is
    // counted.
    val viewActivities = packageManager.queryIntentActivities(
        Intent(Intent.ACTION_VIEW, Uri.parse(PARLOUR_URL)),
        PackageManager.MATCH_ALL,
    )
    val viewCapable = viewActivities.mapNotNull { it.activityInfo?.packageName }.toSet()
    // Providers that can also view the URL are kept; if none can, all providers stay candidates,
    // so the list is never empty here.
    val candidates = answering.filter { it in viewCapable }.ifEmpty { answering }

    // Picker order (stable → beta → dev, then anything else).
    return CHROME_FAMILY.firstOrNull { it in candidates }
        ?: candidates.first()
}
