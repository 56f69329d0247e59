package com.vallato.app

/**
 * Private to this file, so only code in this file can build or read it; one learner's unsubmitted
 * outputs.
 */
private data class LearnerRecordMissingOutputDetail(
    val student: Student,
    val missingOutputs: List<String>
)
