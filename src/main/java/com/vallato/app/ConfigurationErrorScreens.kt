/*
 * Shows a full-screen notice that names build settings left blank, for login or for Supabase, with
 * a hint on how to rebuild. Each public screen passes its setting names paired with the built
 * values. The shared private screen lists only the names whose value is blank.
 */
package com.vallato.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shown instead of the app when AUTH_USERNAME or AUTH_PASSWORD_HASH was built blank.
 */
@Composable
fun AuthConfigurationErrorScreen() {
    ConfigurationErrorScreen(
        title = "Login settings are missing",
        missing = listOf(
            "AUTH_USERNAME" to BuildConfig.AUTH_USERNAME,
            "AUTH_PASSWORD_HASH" to BuildConfig.AUTH_PASSWORD_HASH
        ),
        howToSet = "Build again with -Dauth.username=<name> -Dauth.password.hash=<hash>."
    )
}

/**
 * Shown instead of the app when SUPABASE_URL or SUPABASE_ANON_KEY was built blank.
 */
@Composable
fun SupabaseConfigurationErrorScreen() {
    ConfigurationErrorScreen(
        title = "Supabase settings are missing",
        missing = listOf(
            "SUPABASE_URL" to BuildConfig.SUPABASE_URL,
            "SUPABASE_ANON_KEY" to BuildConfig.SUPABASE_ANON_KEY
        ),
        howToSet = "Build again with -Dsupabase.url=<project URL> -Dsupabase.anon.key=<anon key>."
    )
}

/**
 * Only names are printed, never the values. When every value is set, the screen shows just the
 * title and the hint.
 */
@Composable
private fun ConfigurationErrorScreen(title: String, missing: List<Pair<String, String>>, howToSet: String) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // safeDrawingPadding keeps the text clear of system bars and cutouts before the 24 dp
        // padding is added.
        Column(
            modifier = Modifier.safeDrawingPadding().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(title, style = MaterialTheme.typography.headlineSmall)
            missing.filter { it.second.isBlank() }.forEach { (name, _) -> Text("$name is not set.") }
            Text(howToSet)
        }
    }
}
