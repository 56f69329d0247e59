/*
 * Clears a student's photo by storing a null path in the repository.
 */
package com.vallato.app

import com.vallato.app.data.VallaToRepository

internal suspend fun updateStudentPhoto(
    repository: VallaToRepository,
    student: Student,
) {
    repository.updateStudentPhoto(student.id, null)
}
