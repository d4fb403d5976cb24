/*
 * Routes the app between its screens through one piece of Compose state that every callback
 * rewrites. It starts on the loading screen, whose reported gate picks the menu or the parlour.
 * From the menu the player reaches the game, stats or rules, and back returns to the menu.
 * Finished games go into one shared StatsRepository, which the stats screen also reads and clears.
 */
package com.example.parqcas

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.example.parqcas.game.GameResult
import com.example.parqcas.game.Screen
import com.example.parqcas.game.StatsRepository
import com.example.parqcas.gate.Doorway
import com.example.parqcas.ui.GameScreen
import com.example.parqcas.ui.LoadingScreen
import com.example.parqcas.ui.MenuScreen
import com.example.parqcas.ui.ParlourScreen
import com.example.parqcas.ui.RulesScreen
import com.example.parqcas.ui.StatsScreen

@Composable
fun ParqCasApp() {
    // Kept with remember, so it lasts only as long as this composition, and a recreated activity
    // starts again at Loading.
    var screen by remember { mutableStateOf(Screen.Loading) }
    val context = LocalContext.current

    // Instantiate repository once per composition
    val repository = remember { StatsRepository(context) }

    // Only the game, stats and rules screens catch back; on Loading, Menu and Parlour the handler
    // is disabled and default back handling applies.
    BackHandler(enabled = screen == Screen.Game || screen == Screen.Stats || screen == Screen.Rules) {
        screen = Screen.Menu
    }

    when (screen) {
        Screen.Loading -> {
            LoadingScreen { gate ->
                screen = when (gate) {
                    Doorway.Table -> Screen.Menu
                    Doorway.Parlour -> Screen.Parlour
                }
            }
        }
        Screen.Menu -> {
            MenuScreen(
                onPlay = { screen = Screen.Game },
                onStats = { screen = Screen.Stats },
                onRules = { screen = Screen.Rules }
            )
        }
        Screen.Game -> {
            GameScreen(
                onMenu = { screen = Screen.Menu },
                onResult = { type, sequence ->
                    repository.add(
                        GameResult(
                            type,
                            sequence,
                            System.currentTimeMillis()
                        )
                    )
                }
            )
        }
        Screen.Stats -> {
            // Results are read from the repository each time this branch is composed.
            val results = repository.getResults()
            StatsScreen(
                results = results,
                onBack = { screen = Screen.Menu },
                onClear = { repository.clear() }
            )
        }
        Screen.Rules -> {
            RulesScreen(onBack = { screen = Screen.Menu })
        }
        Screen.Parlour -> {
            ParlourScreen()
        }
    }
}
