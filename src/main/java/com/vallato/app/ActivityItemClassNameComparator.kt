/*
 * Sorts activity items alphabetically by the name of their class section, which is looked up
 * through the supplied id map.
 */
package com.vallato.app

import java.util.Comparator

internal class ActivityItemClassNameComparator(
    private val classById: Map<Long, ClassSection>,
) : Comparator<ActivityItem> {
    override fun compare(a: ActivityItem, b: ActivityItem): Int {
        // An unknown id or a null name becomes an empty string, so that item sorts first.
        val classA = classById[a.classSectionId]?.name.orEmpty()
        val classB = classById[b.classSectionId]?.name.orEmpty()
        return compareValues(classA, classB)
    }
}
