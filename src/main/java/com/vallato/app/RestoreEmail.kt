/*
 * Returns the signed-in email restored by the auth client, which may be null.
 */
package com.vallato.app

import com.vallato.app.auth.SupabaseAuthClient

suspend fun restoreEmail(): String? = SupabaseAuthClient.restoreSignedInEmail()
