/*
 * Orders sections by name, ignoring case, with Locale.ROOT so the order does not change with the
 * device language.
 */
package com.vallato.app

import java.util.Locale

internal class SectionNameOrderComparator : Comparator<ClassSection> {
    override fun compare(a: ClassSection, b: ClassSection): Int {
        return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
    }
}
