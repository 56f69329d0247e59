/*
 * Fetches license status from the auth client under a 15-second limit.
 */
package com.vallato.app

import com.vallato.app.auth.SupabaseAuthClient
import com.vallato.app.auth.SupabaseLicenseStatus
import kotlinx.coroutines.withTimeout

/**
 * Past the limit, withTimeout throws TimeoutCancellationException rather than returning null.
 */
suspend fun fetchLicenseStatusWithTimeout(): SupabaseLicenseStatus? =
    withTimeout(15_000) { SupabaseAuthClient.fetchLicenseStatus() }
