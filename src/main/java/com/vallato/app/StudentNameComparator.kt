/*
 * Orders students by name using the string comparator the caller supplies.
 */
package com.vallato.app

internal class StudentNameComparator(private val comparator: Comparator<String>) : Comparator<Student> {
    override fun compare(a: Student, b: Student): Int {
        return comparator.compare(a.name, b.name)
    }
}
