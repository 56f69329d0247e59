/*
 * Wraps a primary comparator and breaks its ties by natural student-name order. For example, items
 * with equal absences then put Ann before Ben.
 */
package com.vallato.app

import java.util.Comparator

internal class WeeklyAbsenceThenByStudentName(
    private val primaryComparator: Comparator<WeeklyAbsenceWatchItem>,
) : Comparator<WeeklyAbsenceWatchItem> {
    override fun compare(a: WeeklyAbsenceWatchItem, b: WeeklyAbsenceWatchItem): Int {
        val primaryResult = primaryComparator.compare(a, b)
        if (primaryResult != 0) return primaryResult
        // A plain String comparison is case-sensitive, so uppercase names come before lowercase
        // ones.
        return compareValues(a.student.name, b.student.name)
    }
}
