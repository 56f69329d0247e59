/*
 * Deletes a student from the repository by the student's id.
 */
package com.vallato.app

import com.vallato.app.data.VallaToRepository

internal suspend fun deleteStudent(
    repository: VallaToRepository,
    student: Student
) {
    repository.deleteStudent(student.id)
}
