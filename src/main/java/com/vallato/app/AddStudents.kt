/*
 * Bulk-adds students to one class, then shows the class detail screen.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun addStudents(
    repository: VallaToRepository,
    targetClass: ClassSection,
    newStudents: List<Student>,
    screen: MutableState<Screen>
) {
    // Only code, formatted name and sex are passed on.
    val students = newStudents.map { Triple(it.code, formatStudentNameCaps(it.name), it.sex) }
    repository.addStudents(targetClass.id, students)
    screen.value = Screen.ClassDetail
}
