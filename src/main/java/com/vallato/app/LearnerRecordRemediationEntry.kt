package com.vallato.app

/**
 * Private to this file; draftGrade may be null, as when hasNoRecord applies.
 */
private data class LearnerRecordRemediationEntry(
    val student: Student,
    val hasMissingOutputs: Boolean,
    val isAtRisk: Boolean,
    val hasNoRecord: Boolean,
    val missingOutputCount: Int,
    val status: String,
    val draftGrade: Double?
)
