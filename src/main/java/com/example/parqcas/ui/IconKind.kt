package com.example.parqcas.ui

// Tipos de icono
internal enum class IconKind { Back, Refresh }
