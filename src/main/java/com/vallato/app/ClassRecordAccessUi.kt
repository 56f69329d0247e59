/*
 * Pairs an edit permission for a class record with display text.
 */
package com.vallato.app

internal data class ClassRecordAccessUi(
    val canEdit: Boolean,
    val label: String,
    val message: String
)
