/*
 * A student whose id and classSectionId default to zero and sex to "Unspecified".
 */
package com.vallato.app

data class Student(
    val id: Long = 0,
    val classSectionId: Long = 0,
    val code: String,
    val name: String,
    val sex: String = "Unspecified",
    val photoPath: String? = null
)
