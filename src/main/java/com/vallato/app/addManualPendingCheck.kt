/*
 * Stores a typed-in answer and its suggested grade as a pending check. If the insert returns a
 * positive id, it selects that check and shows PendingReview or Home. The draft supplies class,
 * student, activity and answer, and the grade supplies the score, feedback, notes and rubric
 * breakdown.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

suspend fun addManualPendingCheck(
  repository: VallaToRepository,
  draft: ManualCheckDraft,
  grade: SuggestedGrade,
  reviewNow: Boolean,
  selectedPendingCheckIdState: MutableState<Long?>,
  screenState: MutableState<Screen>
) {
  // When the activity has no questions, questionId falls back to 0L.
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
    scanQuality = "Manual input",
    sourceType = "manual_mock_scan",
    schoolYear = draft.activity.schoolYear,
    term = draft.activity.term,
    rubricBreakdownConfig = grade.breakdown.toRubricBreakdownConfig()
  )
  // A non-positive id leaves the selection and the screen as they were.
  if (insertedId > 0L) {
    setSelectedPendingCheckId(selectedPendingCheckIdState, insertedId)
    setScreen(screenState, if (reviewNow) Screen.PendingReview else Screen.Home)
  }
}
