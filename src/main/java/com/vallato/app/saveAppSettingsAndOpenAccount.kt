/*
 * Saves the school year and the term, after normalizeTerm, as app settings, then opens the Account
 * screen.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

suspend fun saveAppSettingsAndOpenAccount(
  repository: VallaToRepository,
  schoolYear: String,
  term: String,
  screenState: MutableState<Screen>
) {
  repository.saveAppSettings(schoolYear, normalizeTerm(term))
  setScreen(screenState, Screen.Account)
}
