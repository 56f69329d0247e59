/*
 * Carries the student, section and exam matched to a scan, with a status text and a ready flag.
 */
package com.vallato.app

data class ExamScanIdentityMatch(
    val student: Student? = null,
    val classSection: ClassSection? = null,
    val exam: ExamItem? = null,
    val statusTitle: String,
    val statusMessage: String,
    val ready: Boolean
)
