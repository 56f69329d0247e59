package com.vallato.app.auth

import android.content.Context
import android.content.SharedPreferences
import com.vallato.app.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * What the Account screen shows of the teacher's plan.
 */
data class SupabaseLicenseStatus(
    val active: Boolean,
    val plan: String,
    val status: String,
    val expiresAt: String?
)

/**
 * Sign-in by e-mailed one-time code and the licence look-up, over plain HTTP to SUPABASE_URL with
 * the anon key. The session (access token and e-mail) is kept in the app's SharedPreferences.
 */
object SupabaseAuthClient {
    private const val PREFS = "supabase_session"
    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_EMAIL = "email"
    private var prefs: SharedPreferences? = null

    /**
     * Called once by the app with any context; the session store is the application's.
     */
    fun init(context: Context) {
        // The application context is kept, so this object holds no activity.
        prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    suspend fun sendEmailOtp(email: String) {
        // create_user set to true lets the first code also create the account.
        post("/auth/v1/otp", JSONObject().put("email", email.trim()).put("create_user", true), null)
    }

    /**
     * Returns the verified e-mail and keeps the new session.
     */
    suspend fun verifyEmailOtp(email: String, code: String): String {
        val body = JSONObject().put("type", "email").put("email", email.trim()).put("token", code.trim())
        val session = post("/auth/v1/verify", body, null)
        // Falls back to the typed e-mail, trimmed, when the response has no user e-mail.
        val verifiedEmail = session.optJSONObject("user")?.optString("email").orEmpty().ifBlank { email.trim() }
        requirePrefs().edit()
            .putString(KEY_ACCESS_TOKEN, session.getString("access_token"))
            .putString(KEY_EMAIL, verifiedEmail)
            .apply()
        return verifiedEmail
    }

    /**
     * The e-mail of the session kept on the device, or null when nobody is signed in.
     */
    fun restoreSignedInEmail(): String? {
        val store = prefs ?: return null
        // An e-mail counts only while a token is stored with it.
        return store.getString(KEY_EMAIL, null)?.takeIf { store.getString(KEY_ACCESS_TOKEN, null) != null }
    }

    /**
     * Revokes the session on the server, then forgets it on the device. A session the server
     * answers 401 for (expired or ended) is already over and is forgotten too.
     */
    suspend fun signOut() {
        // With no token there is nothing to revoke, but the store is still cleared.
        requirePrefs().getString(KEY_ACCESS_TOKEN, null)?.let { token ->
            try {
                post("/auth/v1/logout", JSONObject(), token)
            } catch (error: IOException) {
                // Relies on the "HTTP <code>:" message built in post. Any other failure propagates
                // and the session stays stored.
                if (error.message?.startsWith("HTTP 401:") != true) throw error
            }
        }
        requirePrefs().edit().clear().apply()
    }

    suspend fun fetchLicenseStatus(): SupabaseLicenseStatus {
        val token = requirePrefs().getString(KEY_ACCESS_TOKEN, null) ?: throw IllegalStateException("Not signed in.")
        val license = post("/rest/v1/rpc/get_license_status", JSONObject(), token)
        return SupabaseLicenseStatus(
            active = license.optBoolean("active", false),
            plan = license.optString("plan", "none"),
            status = license.optString("status", "inactive"),
            expiresAt = license.optString("expires_at").takeIf { it.isNotBlank() && it != "null" }
        )
    }

    private fun requirePrefs(): SharedPreferences =
        prefs ?: throw IllegalStateException("SupabaseAuthClient.init was not called.")

    private suspend fun post(path: String, body: JSONObject, accessToken: String?): JSONObject =
        withContext(Dispatchers.IO) {
            // trimEnd keeps a URL ending in "/" from producing "//auth/...".
            val connection = URL(BuildConfig.SUPABASE_URL.trimEnd('/') + path).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("apikey", BuildConfig.SUPABASE_ANON_KEY)
                // Without a session the anon key also serves as the bearer token.
                connection.setRequestProperty("Authorization", "Bearer " + (accessToken ?: BuildConfig.SUPABASE_ANON_KEY))
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = connection.responseCode
                // errorStream can be null. orEmpty then turns the body into "".
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                if (code !in 200..299) throw IOException("HTTP $code: $text")
                // An empty body, as from a 204, becomes an empty object rather than a parse error.
                if (text.isBlank()) JSONObject() else JSONObject(text)
            } finally {
                connection.disconnect()
            }
        }
}

/**
 * The licence status of the signed-in teacher; errors propagate to the caller.
 */
suspend fun fetchLicenseStatus(): SupabaseLicenseStatus = SupabaseAuthClient.fetchLicenseStatus()
