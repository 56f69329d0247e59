/*
 * Drives the Account and Settings screens through the UI against a Supabase stub started before
 * each test. The tests check that a session and saved settings survive an activity recreation,
 * that a wrong code leaves the app signed out, and that a token the server rejects is still
 * forgotten on sign-out.
 */
package com.vallato.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Before
import org.junit.Test
import java.io.File

class AccountTest : AppTest() {
    @Before
    fun startStub() = SupabaseStub.start()

    private fun signInCode(email: String): String {
        // Deleting any earlier outbox file means codeFor only returns a code sent during this
        // call.
        File(SupabaseStub.outbox, "$email.txt").delete()
        click("Account")
        type("E-mail", email)
        click("Send code")
        waitFor("We sent a sign-in code")
        waitUntil("the data") { SupabaseStub.codeFor(email) != null }
        return SupabaseStub.codeFor(email)!!
    }

    @Test
    fun signInWithEmailedCodeStaysSignedInAndSignsOut() {
        type("Code", signInCode("guro@school.ph"))
        click("Verify")
        waitFor("Signed in as guro@school.ph")
        waitFor("No active license for this account.")

        // Recreating the activity drops remembered Compose state, so the sign-in line can only
        // come back from the stored session.
        rule.activityRule.scenario.recreate()
        waitFor("Signed in as guro@school.ph")
        click("Account")
        click("Sign out")
        waitFor("Send code")
        click("Back")
        waitFor("Not signed in")
    }

    @Test
    fun signOutForgetsASessionTheServerNoLongerKnows() {
        type("Code", signInCode("ended@school.ph"))
        click("Verify")
        waitFor("Signed in as ended@school.ph")
        // As after an expiry or a restart of the server: it answers 401 for this token.
        rule.activity.getSharedPreferences("supabase_session", 0).edit().putString("access_token", "ended").commit()
        click("Sign out")
        waitFor("Send code")
    }

    @Test
    fun wrongCodeShowsTheErrorAndStaysSignedOut() {
        signInCode("wrong@school.ph")
        type("Code", "not-the-code")
        click("Verify")
        waitFor("Could not verify code. Please check the code and try again.")
        // A substring match ensures no "Signed in as" line appears for any address.
        rule.onNodeWithText("Signed in as", substring = true).assertDoesNotExist()
    }

    @Test
    fun settingsSavedShowAgainAfterARestart() {
        waitFor("SY 2026-2027  Term 1")
        click("Settings")
        click("Term 2")
        type("School year", "SY 2027-2028")
        click("Save")
        waitFor("Plan, legal, and app info")

        rule.activityRule.scenario.recreate()
        waitFor("SY 2027-2028  Term 2")
    }
}
