/*
 * Names the sections of a class record, each with a display label.
 */
package com.vallato.app

/**
 * Kotlin's entries follow this declaration order.
 */
internal enum class ClassRecordInternalSection(val label: String) {
    Students("Students"),
    Overview("Overview"),
    OutputSetup("Output Setup"),
    MissingTracker("Missing Tracker"),
    MissingDetails("Missing Details"),
    Remediation("Remediation")
}
