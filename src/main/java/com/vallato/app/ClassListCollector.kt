package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ClassSectionWithStudents
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors each emitted class list into UI state; the selected index follows the selected section
 * and is clamped to the list.
 */
internal class ClassListCollector(
    private val classes: MutableState<List<ClassSection>>,
    private val selectedClassIndex: MutableState<Int>
) : FlowCollector<List<ClassSectionWithStudents>> {
    override suspend fun emit(value: List<ClassSectionWithStudents>) {
        val selectedId = classes.value.getOrNull(selectedClassIndex.value)?.id
        classes.value = value.map { it.toUiModel() }
        // A rename re-sorts the list: the selection follows the section that was selected
        classes.value.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 }?.let { selectedClassIndex.value = it }
        // Keep the selection inside the bounds of the new list
        if (selectedClassIndex.value > value.lastIndex) {
            // With an empty list lastIndex is -1, so the index falls to 0; for example, three
            // sections with index 5 becomes 2.
            selectedClassIndex.value = value.lastIndex.coerceAtLeast(0)
        }
    }
}
