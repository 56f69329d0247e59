/*
 * Adds one student to the given class and shows that class's detail screen.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.VallaToRepository

internal suspend fun addStudent(
    repository: VallaToRepository,
    targetClass: ClassSection,
    code: String,
    name: String,
    sex: String,
    screen: MutableState<Screen>
) {
    // The name is passed through formatStudentNameCaps before storage.
    repository.addStudent(targetClass.id, code, formatStudentNameCaps(name), sex)
    screen.value = Screen.ClassDetail
}
