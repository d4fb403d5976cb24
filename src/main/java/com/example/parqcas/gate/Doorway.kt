/*
 * The two doorways the gate can open: the table (the app's own menu) or the online parlour.
 */
package com.example.parqcas.gate

enum class Doorway { Table, Parlour }
