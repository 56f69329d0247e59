/*
 * Replaces a student's full name in the repository, matched by the student's id.
 */
package com.vallato.app

import com.vallato.app.data.VallaToRepository

internal suspend fun updateStudentName(
    repository: VallaToRepository,
    student: Student,
    fullName: String
) {
    repository.updateStudentName(student.id, fullName)
}
