/*
 * Fills a record card's score and max text states from a saved learner record, or from empty
 * strings when there is none, then sets the saved time and status.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

internal fun applyLearnerRecordCardState(
    savedRecord: LearnerRecordItem?,
    wwScoreStates: List<MutableState<String>>,
    wwMaxStates: List<MutableState<String>>,
    ptScoreStates: List<MutableState<String>>,
    ptMaxStates: List<MutableState<String>>,
    summativeExamScoreStates: List<MutableState<String>>,
    summativeExamMaxStates: List<MutableState<String>>,
    termExamScore: MutableState<String>,
    termExamMax: MutableState<String>,
    localSavedAtMillis: MutableState<Long?>,
    saveStatus: MutableState<String>
) {
    // A null record goes through the same decoding as a saved but empty field, so no state is
    // skipped.
    applyLearnerRecordPairs(
        pairs = decodeLearnerRecordPairs(savedRecord?.writtenWorksScores ?: "", 5),
        scoreStates = wwScoreStates,
        maxStates = wwMaxStates
    )

    applyLearnerRecordPairs(
        pairs = decodeLearnerRecordPairs(savedRecord?.performanceTaskScores ?: "", 5),
        scoreStates = ptScoreStates,
        maxStates = ptMaxStates
    )

    applyLearnerRecordPairs(
        pairs = decodeLearnerRecordPairs(savedRecord?.summativeTestScores ?: "", 2),
        scoreStates = summativeExamScoreStates,
        maxStates = summativeExamMaxStates
    )

    // The end-term exam is one score and max pair, taken from the first decoded pair.
    val end = decodeLearnerRecordPairs(savedRecord?.endTermExamScore ?: "", 1).first()
    termExamScore.value = end.first
    termExamMax.value = end.second
    // A zero or negative timestamp counts as never saved and is stored as null.
    localSavedAtMillis.value = savedRecord?.updatedAtMillis?.takeIf { it > 0L }
    saveStatus.value = if (savedRecord != null) "Saved" else ""
}
