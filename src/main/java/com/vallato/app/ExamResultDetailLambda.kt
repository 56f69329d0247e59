/*
 * Adapts the exam result detail content to the (ColumnScope, Composer, Int) function type. It
 * captures the callback, result, student, section and exam for invoke to forward.
 */
package com.vallato.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

internal class ExamResultDetailLambda(
    private val onAction: () -> Unit,
    private val item: ExamResultItem,
    private val student: Student,
    private val section: ClassSection,
    private val examItem: ExamItem,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The captured values go first, then the scope, composer and changed flags.
        examResultDetailScreenContent(
            onAction,
            item,
            student,
            section,
            examItem,
            columnScope,
            composer,
            changed
        )
    }

}
