/*
 * Verifies an emailed one-time code and, on success, moves the account screen into the signed-in
 * state, then starts a fresh license check. The network call runs on the IO dispatcher, and its
 * result is then written into the Compose state holders. Any exception leaves the sign-in state as
 * it was and shows a fixed error. The verifying flag is cleared in every case.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.auth.SupabaseAuthClient
import com.vallato.app.auth.SupabaseLicenseStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun accountScreenVerifyOtp(
    email: String,
    code: String,
    signedInEmail: MutableState<String?>,
    otpSent: MutableState<Boolean>,
    signInCode: MutableState<String>,
    authMessage: MutableState<String?>,
    licenseStatus: MutableState<SupabaseLicenseStatus?>,
    licenseMessage: MutableState<String?>,
    licenseDiagnostic: MutableState<String?>,
    licenseLastChecked: MutableState<String?>,
    scope: CoroutineScope,
    licenseLoading: MutableState<Boolean>,
    authError: MutableState<String?>,
    verifyingOtp: MutableState<Boolean>,
) {
    try {
        val verifiedEmail = withContext(Dispatchers.IO) {
            SupabaseAuthClient.verifyEmailOtp(email, code)
        }
        setSignedInEmail(signedInEmail, verifiedEmail)
        setOtpSent(otpSent, false)
        setSignInCode(signInCode, "")
        setAuthMessage(authMessage, null)
        // All license fields are reset first, so no result from an earlier account remains while
        // the refresh runs.
        setLicenseStatus(licenseStatus, null)
        setLicenseMessage(licenseMessage, null)
        setLicenseDiagnostic(licenseDiagnostic, null)
        setLicenseLastChecked(licenseLastChecked, null)
        accountScreenRefreshLicenseStatus(
            scope,
            signedInEmail,
            licenseLoading,
            licenseMessage,
            licenseDiagnostic,
            licenseStatus,
            licenseLastChecked,
        )
    } catch (e: Exception) {
        // The exception's own message is discarded, so the user sees only this generic text.
        setAuthError(authError, "Could not verify code. Please check the code and try again.")
    } finally {
        setVerifyingOtp(verifyingOtp, false)
    }
}
