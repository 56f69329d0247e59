package com.vallato.app

import java.util.Comparator

internal class ClassDetailStudentNameComparator2(
    private val comparator: Comparator<String>,
) : Comparator<Student> {
    /**
     * Ordering comes entirely from the supplied string comparator, e.g. locale or case rules.
     */
    override fun compare(a: Student, b: Student): Int = comparator.compare(a.name, b.name)
}
