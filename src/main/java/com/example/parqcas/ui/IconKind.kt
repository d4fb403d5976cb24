package com.example.parqcas.ui

// Tipos de icono
enum class IconKind { Back, Refresh }
