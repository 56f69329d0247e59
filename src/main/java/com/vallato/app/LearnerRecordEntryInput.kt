/*
 * Keeps an entry's label, score and maximum as unparsed strings, with a boolean maxFromSection
 * flag.
 */
package com.vallato.app

internal data class LearnerRecordEntryInput(
    val label: String,
    val score: String,
    val max: String,
    val maxFromSection: Boolean
)
