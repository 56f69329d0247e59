/*
 * Wraps content in MaterialTheme with the app typography and one of two color schemes. The dark
 * scheme is used when darkTheme is true and dynamic color is off or unavailable, and the light
 * scheme otherwise. The dynamicColor default is false, so callers get the plain light-or-dark
 * choice unless they pass true.
 */
package com.vallato.app.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Sets the same roles to the same palette colors as the light scheme, so choosing it changes only
 * the roles left unset here, which take darkColorScheme's defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = TsekPrimaryGreen,
    onPrimary = TsekCardWhite,
    secondary = TsekDeepGreen,
    tertiary = TsekInfo,
    background = TsekPaper,
    onBackground = TsekText,
    surface = TsekCardWhite,
    onSurface = TsekText,
    error = TsekError
)

private val LightColorScheme = lightColorScheme(
    primary = TsekPrimaryGreen,
    onPrimary = TsekCardWhite,
    secondary = TsekDeepGreen,
    tertiary = TsekInfo,
    background = TsekPaper,
    onBackground = TsekText,
    surface = TsekCardWhite,
    onSurface = TsekText,
    error = TsekError
)

@Composable
fun VallaToTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // Dynamic colors are not applied; the fixed light palette is used.
            LightColorScheme
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
