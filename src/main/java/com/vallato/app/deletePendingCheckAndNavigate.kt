/*
 * Deletes one pending check and clears the selection. It returns to ManualCheck when a manual
 * activity group is selected, else to Home.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

suspend fun deletePendingCheckAndNavigate(
  repository: VallaToRepository,
  pendingCheck: PendingCheckItem,
  selectedPendingCheckIdState: MutableState<Long?>,
  selectedManualActivityGroupKeyState: MutableState<String?>,
  screenState: MutableState<Screen>
) {
  repository.deletePendingCheck(pendingCheck.id)
  setSelectedPendingCheckId(selectedPendingCheckIdState, null)
  // Unlike approval, the fallback here is Home rather than Results.
  setScreen(
    screenState,
    if (selectedManualActivityGroupKey(selectedManualActivityGroupKeyState) != null) Screen.ManualCheck else Screen.Home
  )
}
