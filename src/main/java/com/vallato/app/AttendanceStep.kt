/*
 * Lists the attendance stages from Date to Done, each labelled with its own name.
 */
package com.vallato.app

enum class AttendanceStep(val label: String) {
    Date("Date"),
    Male("Male"),
    Female("Female"),
    Review("Review"),
    Done("Done")
}
