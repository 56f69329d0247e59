/*
 * Fetches the license status and throws a timeout cancellation if the fetch runs longer than
 * fifteen seconds.
 */
package com.vallato.app.auth

import com.vallato.app.auth.SupabaseLicenseStatus
import kotlinx.coroutines.withTimeout

suspend fun loadLicenseStatus(): SupabaseLicenseStatus =
    withTimeout(15_000L) { fetchLicenseStatus() }
