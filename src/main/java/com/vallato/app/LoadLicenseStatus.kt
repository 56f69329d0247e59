/*
 * Suspends to fetch the license status from SupabaseAuthClient, passing it through unchanged.
 */
package com.vallato.app

import com.vallato.app.auth.SupabaseAuthClient
import com.vallato.app.auth.SupabaseLicenseStatus

suspend fun loadLicenseStatus(): SupabaseLicenseStatus {
    return SupabaseAuthClient.fetchLicenseStatus()
}
