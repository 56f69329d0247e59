/*
 * Enumerates two kinds, Student and Activity, with no properties or behavior of their own.
 */
package com.vallato.app

enum class CodeRegionKind {
    Student,
    Activity
}
