package com.vallato.app.ui.theme

import androidx.compose.ui.graphics.Color

// VallaTo Palette
val TsekPrimaryGreen = Color(0xFF007A4D) // Green
val TsekDeepGreen    = Color(0xFF063B2E) // Deep Green
/**
 * The name says mint, but the value and comment are beige.
 */
val TsekSoftMint     = Color(0xFFEADCC8) // Beige
val TsekPaper        = Color(0xFFF7F0E3) // Warm Paper
val TsekCardWhite    = Color(0xFFFFFDF7) // Card Surface

val TsekBorder       = Color(0xFFD8C4A8) // Garis Luar
val TsekText         = Color(0xFF101713) // Dark Text
val TsekMuted        = Color(0xFF46534B) // Slate Abu

/**
 * Amber has no role in either color scheme.
 */
val TsekWarning      = Color(0xFFF59E0B) // Amber
val TsekError        = Color(0xFFDC2626) // Red
val TsekInfo         = Color(0xFFD6A84F) // Gold
