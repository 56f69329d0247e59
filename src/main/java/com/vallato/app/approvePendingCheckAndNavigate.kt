/*
 * Approves a pending check by writing the teacher's final grade through the repository, then
 * clears the selected check and navigates away. Identity, answer, suggested and max score, school
 * year, term and rubric breakdown come from the pending check. Final score, penmanship and both
 * feedback texts come from the approved grade.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

suspend fun approvePendingCheckAndNavigate(
  repository: VallaToRepository,
  pendingCheck: PendingCheckItem,
  approvedGrade: ApprovedGrade,
  selectedPendingCheckIdState: MutableState<Long?>,
  selectedManualActivityGroupKeyState: MutableState<String?>,
  screenState: MutableState<Screen>
) {
  repository.approvePendingCheck(
    pendingCheckId = pendingCheck.id,
    classSectionId = pendingCheck.classSectionId,
    studentId = pendingCheck.studentId,
    activityId = pendingCheck.activityId,
    questionId = pendingCheck.questionId,
    studentAnswer = pendingCheck.extractedAnswer,
    suggestedScore = pendingCheck.suggestedScore,
    finalScore = approvedGrade.finalScore,
    maxScore = pendingCheck.maxScore,
    penmanshipPoints = approvedGrade.penmanshipPoints,
    penmanshipFeedback = approvedGrade.penmanshipFeedback,
    teacherNotes = approvedGrade.teacherNotes,
    studentFeedback = approvedGrade.studentFeedback,
    schoolYear = pendingCheck.schoolYear,
    term = pendingCheck.term,
    rubricBreakdownConfig = pendingCheck.rubricBreakdown.toRubricBreakdownConfig()
  )
  // This runs only after the repository call returns, so an exception there leaves the selection
  // and screen unchanged.
  setSelectedPendingCheckId(selectedPendingCheckIdState, null)
  // With a manual activity group key still set, control returns to ManualCheck; otherwise it goes
  // to Results.
  setScreen(
    screenState,
    if (selectedManualActivityGroupKey(selectedManualActivityGroupKeyState) != null) Screen.ManualCheck else Screen.Results
  )
}
