/*
 * Runs the same insert as the manual path but records it as a mock scan, with its own scan-quality
 * label and source type. Once the id is positive, the new check is selected and the screen moves
 * to PendingReview, or back to ScanAnswerSheet instead of Home.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

suspend fun addMockScanPendingCheck(
  repository: VallaToRepository,
  draft: ManualCheckDraft,
  grade: SuggestedGrade,
  reviewNow: Boolean,
  selectedPendingCheckIdState: MutableState<Long?>,
  screenState: MutableState<Screen>
) {
  val insertedId = repository.addPendingCheck(
    classSectionId = draft.classSection.id,
    studentId = draft.student.id,
    activityId = draft.activity.id,
    questionId = draft.activity.questions.firstOrNull()?.id ?: 0L,
    extractedAnswer = draft.answer,
    suggestedScore = grade.suggestedScore,
    maxScore = draft.activity.maxScore,
    studentFeedback = grade.studentFeedback,
    teacherNotes = grade.teacherNotes,
    scanQuality = "Manual entry",
    sourceType = "mock_scan",
    schoolYear = draft.activity.schoolYear,
    term = draft.activity.term,
    rubricBreakdownConfig = grade.breakdown.toRubricBreakdownConfig()
  )
  // A non-positive id counts as a failed insert, so nothing is selected and the current screen
  // stays.
  if (insertedId > 0L) {
    setSelectedPendingCheckId(selectedPendingCheckIdState, insertedId)
    setScreen(screenState, if (reviewNow) Screen.PendingReview else Screen.ScanAnswerSheet)
  }
}
