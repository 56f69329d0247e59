package com.vallato.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Holds the bulk-enroll screen's selection and filter states, list, index, callbacks and enabled
 * flag for a column content block.
 */
internal class BulkEnrollLambda(
    private val section: ClassSection,
    private val selected: MutableState<*>,
    private val filter: MutableState<*>,
    private val list: List<*>,
    private val index: Int,
    private val onDone: () -> Unit,
    private val onChange: Function1<*, *>,
    private val enabled: Boolean,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The captured values go first, in constructor order, then the scope, composer and changed
        // flags.
        bulkEnrollScreenLambda1878(
            section,
            selected,
            filter,
            list,
            index,
            onDone,
            onChange,
            enabled,
            columnScope,
            composer,
            changed,
        )
    }
}
