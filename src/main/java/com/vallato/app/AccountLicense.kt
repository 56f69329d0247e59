package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.auth.SupabaseLicenseStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * Ends the session on the server and on the device; failures reach the caller.
 */
internal suspend fun performSignOut() {
    accountScreenSignOut()
}

/**
 * Reloads the signed-in teacher's licence status in the background; nothing runs while nobody is
 * signed in.
 */
internal fun accountScreenRefreshLicenseStatus(
    scope: CoroutineScope,
    signedInEmail: MutableState<String?>,
    licenseLoading: MutableState<Boolean>,
    licenseMessage: MutableState<String?>,
    licenseDiagnostic: MutableState<String?>,
    licenseStatus: MutableState<SupabaseLicenseStatus?>,
    licenseLastChecked: MutableState<String?>,
) {
    if (signedInEmail.value == null) return
    licenseLoading.value = true
    scope.launch {
        try {
            val status = fetchLicenseStatusWithTimeout()
            licenseStatus.value = status
            licenseMessage.value = if (status?.active == true) {
                "Your ${status.plan} plan is active."
            } else {
                "No active license for this account."
            }
            licenseDiagnostic.value = null
        } catch (error: Exception) {
            licenseMessage.value = "Could not check license status."
            licenseDiagnostic.value = error.message ?: error.javaClass.simpleName
        } finally {
            licenseLastChecked.value = DateFormat.getDateTimeInstance().format(Date())
            licenseLoading.value = false
        }
    }
}
