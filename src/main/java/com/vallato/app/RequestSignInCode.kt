/*
 * Sends a sign-in code email on the IO dispatcher and reports the outcome through Compose state
 * flags and messages.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestSignInCode(
    email: String,
    otpSent: MutableState<Boolean>,
    authMessage: MutableState<String?>,
    authError: MutableState<String?>,
    sendingOtp: MutableState<Boolean>
) {
    try {
        withContext(Dispatchers.IO) {
            sendOtpEmail(email)
        }
        // Reached only if the send did not throw, so a failure leaves otpSent untouched.
        otpSent.value = true
        authMessage.value = "We sent a sign-in code to your email."
    } catch (error: Exception) {
        authError.value = "Could not send code. Check your internet connection."
    } finally {
        sendingOtp.value = false
    }
}
