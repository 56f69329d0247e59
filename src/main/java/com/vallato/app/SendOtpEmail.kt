/*
 * Forwards the email to SupabaseAuthClient to request a one-time code.
 */
package com.vallato.app

import com.vallato.app.auth.SupabaseAuthClient

suspend fun sendOtpEmail(email: String) {
    SupabaseAuthClient.sendEmailOtp(email)
}
