package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ClassSectionWithStudents
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors each emitted class list into UI state and clamps the selected index to it.
 */
internal class ClassListCollector(
    private val classes: MutableState<List<ClassSection>>,
    private val selectedClassIndex: MutableState<Int>
) : FlowCollector<List<ClassSectionWithStudents>> {
    override suspend fun emit(value: List<ClassSectionWithStudents>) {
        classes.value = value.map { it.toUiModel() }
        // Keep the selection inside the bounds of the new list
        if (selectedClassIndex.value > value.lastIndex) {
            // With an empty list lastIndex is -1, so the index falls to 0; for example, three
            // sections with index 5 becomes 2.
            selectedClassIndex.value = value.lastIndex.coerceAtLeast(0)
        }
    }
}
