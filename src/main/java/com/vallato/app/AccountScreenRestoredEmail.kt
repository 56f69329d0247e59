/*
 * Gets the restored signed-in email, or null, from the Supabase auth client.
 */
package com.vallato.app

import com.vallato.app.auth.SupabaseAuthClient

private suspend fun accountScreenRestoredEmail(): String? = SupabaseAuthClient.restoreSignedInEmail()
