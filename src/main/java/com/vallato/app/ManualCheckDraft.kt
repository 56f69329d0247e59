/*
 * Bundles a class section, student, activity and answer text into one value.
 */
package com.vallato.app

data class ManualCheckDraft(
    val classSection: ClassSection,
    val student: Student,
    val activity: ActivityItem,
    val answer: String
)
