/*
 * Puts the weekly absence items with the most absences first by comparing the arguments in
 * reversed order.
 */
package com.vallato.app

import java.util.Comparator

internal class WeeklyAbsenceDescendingComparator : Comparator<WeeklyAbsenceWatchItem> {
    override fun compare(a: WeeklyAbsenceWatchItem, b: WeeklyAbsenceWatchItem): Int =
        compareValues(b.absences, a.absences)
}
