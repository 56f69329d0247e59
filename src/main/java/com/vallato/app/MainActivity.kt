/*
 * Launches the app's Compose content and shows a configuration error screen instead of the main
 * app when build-time settings are blank.
 */
package com.vallato.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.vallato.app.ui.theme.VallaToTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            when {
                // Auth settings are checked first, so blank auth and Supabase values together show
                // only the auth error.
                BuildConfig.AUTH_USERNAME.isBlank() || BuildConfig.AUTH_PASSWORD_HASH.isBlank() -> {
                    AuthConfigurationErrorScreen()
                }
                BuildConfig.SUPABASE_URL.isBlank() || BuildConfig.SUPABASE_ANON_KEY.isBlank() -> {
                    SupabaseConfigurationErrorScreen()
                }
                else -> {
                    // Only the main app is wrapped in this theme here.
                    VallaToTheme {
                        VallaToApp()
                    }
                }
            }
        }
    }
}
