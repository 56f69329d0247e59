/*
 * Carries an optionally matched student, class and activity, with a status title, message and
 * ready flag.
 */
package com.vallato.app

/**
 * The three match fields default to null, so callers can leave out whatever they did not find.
 */
internal data class ScanIdentityMatch(
    val student: Student? = null,
    val classSection: ClassSection? = null,
    val activity: ActivityItem? = null,
    val statusTitle: String,
    val statusMessage: String,
    val ready: Boolean
)
