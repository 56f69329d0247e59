package com.vallato.app

/**
 * One learner's unsubmitted outputs.
 */
internal data class LearnerRecordMissingOutputDetail(
    val student: Student,
    val missingOutputs: List<String>
)
