/*
 * Signs the user out on the IO dispatcher, then resets the auth and license Compose state passed
 * in; on failure it only sets an error text.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.auth.SupabaseLicenseStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun signOutAccount(
    signedInEmail: MutableState<String?>,
    otpSent: MutableState<Boolean>,
    signInCode: MutableState<String>,
    authMessage: MutableState<String?>,
    authError: MutableState<String?>,
    licenseStatus: MutableState<SupabaseLicenseStatus?>,
    licenseMessage: MutableState<String?>,
    licenseDiagnostic: MutableState<String?>,
    licenseLastChecked: MutableState<String?>,
    licenseLoading: MutableState<Boolean>,
    signingOut: MutableState<Boolean>
) {
    try {
        withContext(Dispatchers.IO) {
            performSignOut()
        }
        // The resets run only after performSignOut returns, so a failed sign-out keeps the
        // existing email, code and license values.
        signedInEmail.value = null
        otpSent.value = false
        signInCode.value = ""
        authMessage.value = null
        authError.value = null
        licenseStatus.value = null
        licenseMessage.value = null
        licenseDiagnostic.value = null
        licenseLastChecked.value = null
        licenseLoading.value = false
    } catch (error: Exception) {
        authError.value = "Could not sign out. Please try again."
    } finally {
        // Cleared in finally so the sign-out flag drops on both success and failure.
        signingOut.value = false
    }
}
