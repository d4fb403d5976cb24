/*
 * Starts MainActivity under Robolectric and swaps its ComposeView content for the screen under
 * test, so LoadingScreen and ParlourScreen run alone, without the app's routing. Activities the
 * screens launch are read back from the shadow application's queue of started activities.
 * provide() registers fake packages in the shadow package manager, either as Custom Tabs services
 * or as handlers of a VIEW of the venue. The tests cover a single gate report, the tab pinned to a
 * package, the plain VIEW fallback, and the rope screen when nothing can open the venue.
 */
package com.example.parqcas.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsService
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import com.example.parqcas.MainActivity
import com.example.parqcas.gate.Doorway
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The loading screen against a loopback gate, and the Parlour opening the venue. */
@RunWith(RobolectricTestRunner::class)
class GateScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The address each Parlour test expects as the launched intent's data.
     */
    private val venue = "https://parlour.example"

    /** Puts [content] in place of the app in MainActivity's own ComposeView. */
    private fun show(content: @Composable () -> Unit) {
        // setContent must run on the main thread, and waitForIdle then lets composition and its
        // effects settle.
        rule.runOnUiThread {
            (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).setContent(content)
        }
        rule.waitForIdle()
    }

    /**
     * Removes and returns the oldest recorded start, or null when nothing was started.
     */
    private fun started(): Intent? = shadowOf(rule.activity.application).nextStartedActivity

    private fun provide(intent: Intent, vararg packages: String) = packages.forEach { name ->
        shadowOf(rule.activity.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
            // A VIEW intent resolves to an activity and a Custom Tabs connection to a service, so
            // each ResolveInfo gets the matching kind of info.
            if (intent.action == Intent.ACTION_VIEW) activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.View" }
            else serviceInfo = ServiceInfo().apply { packageName = name; this.name = "$name.Tabs" }
        })
    }

    @Test
    fun loadingScreenReportsTheGatesAnswerOnce() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The length 7 matches the seven bytes of "Parlour".
            createContext("/gate") { it.sendResponseHeaders(200, 7); it.responseBody.use { out -> out.write("Parlour".toByteArray()) } }
            start()
        }
        val reported = mutableListOf<Doorway>()
        try {
            show { LoadingScreen("http://127.0.0.1:${server.address.port}/gate") { reported += it } }
            rule.waitUntil(10_000) { reported.isNotEmpty() }
            // Gives a second report time to arrive, so the list check proves the answer came only
            // once.
            rule.waitForIdle()
            assertEquals(listOf(Doorway.Parlour), reported)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun parlourPinsTheTabToTheChromeFamily() {
        // Two providers are registered, and only com.chrome.beta may be chosen; the other package
        // shows that a non-matching provider is passed over.
        provide(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION), "org.other.browser", "com.chrome.beta")
        show { ParlourScreen() }
        rule.onNodeWithText("THE PARLOUR").assertExists()
        val tab = started()!!
        assertEquals("com.chrome.beta", tab.`package`)
        assertEquals(venue, tab.dataString)
    }

    @Test
    fun parlourWithoutATabProviderOpensAPlainView() {
        show { ParlourScreen() }
        val view = started()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // With no tab provider no package is set, and the system picks the handler.
        assertNull(view.`package`)
        assertEquals(venue, view.dataString)
    }

    @Test
    fun ropeStaysUpUntilSomethingCanOpenTheVenueAndLiftTriesAgain() {
        // With this on, starting an activity that nothing resolves fails, so the venue cannot open
        // and the rope screen stays.
        shadowOf(rule.activity.application).checkActivities(true)
        show { ParlourScreen() }
        rule.onNodeWithText("ROPE STAYS UP").assertExists()
        assertNull(started())

        // A browser is registered only after the first attempt failed, so LIFT THE ROPE must try
        // again and then open the venue.
        provide(Intent(Intent.ACTION_VIEW, Uri.parse(venue)), "org.some.browser")
        rule.onNodeWithText("LIFT THE ROPE").performClick()
        rule.onNodeWithText("THE PARLOUR").assertExists()
        assertEquals(venue, started()!!.dataString)
    }
}
