package com.vallato.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Holds the bulk-enroll screen's roster and error states, the students read, the count of unread
 * lines, callbacks and enabled flag for a column content block.
 */
internal class BulkEnrollLambda(
    private val section: ClassSection,
    private val roster: MutableState<String>,
    private val error: MutableState<String?>,
    private val students: List<Student>,
    private val unreadLines: Int,
    private val onSave: () -> Unit,
    private val onRosterChange: (String) -> Unit,
    private val enabled: Boolean,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The captured values go first, in constructor order, then the scope, composer and changed
        // flags.
        bulkEnrollScreenContent(
            section,
            roster,
            error,
            students,
            unreadLines,
            onSave,
            onRosterChange,
            enabled,
            columnScope,
            composer,
            changed,
        )
    }
}
