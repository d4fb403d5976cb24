/*
 * The two ways a round can end.
 */
package com.example.parqcas.game

enum class ResultType { WIN, DEFEAT }
