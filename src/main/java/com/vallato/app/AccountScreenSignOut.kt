/*
 * Signs out by delegating to the Supabase auth client.
 */
package com.vallato.app

import com.vallato.app.auth.SupabaseAuthClient

internal suspend fun accountScreenSignOut() {
    SupabaseAuthClient.signOut()
}
