/*
 * Names the six screens that ParqCasApp routes between.
 */
package com.example.parqcas.game

enum class Screen { Loading, Menu, Game, Stats, Rules, Parlour }
