package com.vallato.app

/**
 * draftGrade may be null, as when hasNoRecord applies.
 */
internal data class LearnerRecordRemediationEntry(
    val student: Student,
    val hasMissingOutputs: Boolean,
    val isAtRisk: Boolean,
    val hasNoRecord: Boolean,
    val missingOutputCount: Int,
    val status: String,
    val draftGrade: Double?
)
