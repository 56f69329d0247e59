/*
 * Saves a teacher-approved grade for a manual check draft, then moves the app to the results
 * screen.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

import com.vallato.app.data.VallaToRepository

internal suspend fun addApprovedResult(
    repository: VallaToRepository,
    draft: ManualCheckDraft,
    grade: SuggestedGrade,
    approvedGrade: ApprovedGrade,
    screen: MutableState<Screen>
) {
    // Only the activity's first question id is sent, or 0 when it has no questions; the rubric
    // breakdown is taken from the suggested grade, not the approved one.
    repository.addApprovedResult(
        classSectionId = draft.classSection.id,
        studentId = draft.student.id,
        activityId = draft.activity.id,
        questionId = draft.activity.questions.firstOrNull()?.id ?: 0,
        studentAnswer = draft.answer,
        suggestedScore = grade.suggestedScore,
        finalScore = approvedGrade.finalScore,
        maxScore = draft.activity.maxScore,
        penmanshipPoints = approvedGrade.penmanshipPoints,
        penmanshipFeedback = approvedGrade.penmanshipFeedback,
        teacherNotes = approvedGrade.teacherNotes,
        studentFeedback = approvedGrade.studentFeedback,
        schoolYear = draft.activity.schoolYear,
        term = draft.activity.term,
        rubricBreakdownConfig = grade.breakdown.toRubricBreakdownConfig()
    )
    // Runs only after the save returns, so a thrown error leaves the screen unchanged.
    screen.value = Screen.Results
}
