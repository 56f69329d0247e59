/*
 * Small readers and writers that each read or write one Compose MutableState passed in by the
 * caller, so screens share state only through those objects. Writing a value recomposes any
 * composable that read it. The generic Account setters take the state's type from the caller.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

// One-line readers and writers of the app's state, named as the screens call them.

internal fun setScreen(screen: MutableState<Screen>, value: Screen) {
    // Replaces the current screen; nothing here records the previous one.
    screen.value = value
}

internal fun setCurrentSchoolYear(currentSchoolYear: MutableState<String>, value: String) {
    currentSchoolYear.value = value
}

internal fun setCurrentTerm(currentTerm: MutableState<String>, value: String) {
    currentTerm.value = value
}

/**
 * Read inside a composition, .value is recorded, so the caller recomposes when the value changes;
 * read elsewhere it is just the current value.
 */
internal fun readCurrentSchoolYear(currentSchoolYear: MutableState<String>): String = currentSchoolYear.value

internal fun readCurrentTerm(currentTerm: MutableState<String>): String = currentTerm.value

/**
 * The attendance date is kept as a String; nothing is parsed here.
 */
internal fun readSelectedAttendanceDate(selectedAttendanceDate: MutableState<String>): String = selectedAttendanceDate.value

/**
 * null clears the active setup.
 */
internal fun setActiveClassRecordSetup(activeClassRecordSetup: MutableState<ClassRecordSetup?>, value: ClassRecordSetup?) {
    activeClassRecordSetup.value = value
}

internal fun setSelectedPendingCheckId(selectedPendingCheckId: MutableState<Long?>, value: Long?) {
    selectedPendingCheckId.value = value
}

internal fun selectedManualActivityGroupKey(selectedManualActivityGroupKey: MutableState<String?>): String? =
    selectedManualActivityGroupKey.value

/**
 * Replaces the whole list in one assignment, which is what tells Compose that it changed.
 */
internal fun setResults(results: MutableState<List<CheckingResultItem>>, value: List<CheckingResultItem>) {
    results.value = value
}

internal fun setPendingChecks(pendingChecks: MutableState<List<PendingCheckItem>>, value: List<PendingCheckItem>) {
    pendingChecks.value = value
}

internal fun setLearnerRecords(learnerRecords: MutableState<List<LearnerRecordItem>>, value: List<LearnerRecordItem>) {
    learnerRecords.value = value
}

internal fun setAllAttendanceRecords(
    allAttendanceRecords: MutableState<List<AttendanceRecordItem>>,
    value: List<AttendanceRecordItem>
) {
    allAttendanceRecords.value = value
}

// The Account screen's setters, one per state it changes.

internal fun <T> setSignInCode(signInCode: MutableState<T>, value: T) { signInCode.value = value }
/**
 * MutableState is invariant in T, so T is fixed by the state passed in and a value of another type
 * does not compile.
 */
internal fun <T> setOtpSent(otpSent: MutableState<T>, value: T) { otpSent.value = value }
internal fun <T> setAuthMessage(authMessage: MutableState<T>, value: T) { authMessage.value = value }
internal fun <T> setAuthError(authError: MutableState<T>, value: T) { authError.value = value }
internal fun <T> setVerifyingOtp(verifyingOtp: MutableState<T>, value: T) { verifyingOtp.value = value }
internal fun <T> setSignedInEmail(signedInEmail: MutableState<T>, value: T) { signedInEmail.value = value }
internal fun <T> setLicenseStatus(licenseStatus: MutableState<T>, value: T) { licenseStatus.value = value }
internal fun <T> setLicenseMessage(licenseMessage: MutableState<T>, value: T) { licenseMessage.value = value }
internal fun <T> setLicenseDiagnostic(licenseDiagnostic: MutableState<T>, value: T) { licenseDiagnostic.value = value }
internal fun <T> setLicenseLastChecked(licenseLastChecked: MutableState<T>, value: T) { licenseLastChecked.value = value }
internal fun <T> setBackupPreview(backupPreview: MutableState<T>, value: T) { backupPreview.value = value }
internal fun <T> setRestorePlan(restorePlan: MutableState<T>, value: T) { restorePlan.value = value }
internal fun <T> setRestorePlanError(restorePlanError: MutableState<T>, value: T) { restorePlanError.value = value }
