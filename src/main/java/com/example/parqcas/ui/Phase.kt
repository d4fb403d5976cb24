/*
 * Declares five states, from IDLE to LOST, as one enum.
 */
package com.example.parqcas.ui

enum class Phase { IDLE, SHOWING, INPUT, WON, LOST }
