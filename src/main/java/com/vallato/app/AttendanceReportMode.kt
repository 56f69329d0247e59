/*
 * Lists the report periods, weekly or monthly, each with its display label.
 */
package com.vallato.app

enum class AttendanceReportMode(val label: String) {
    Weekly("Weekly"),
    Monthly("Monthly")
}
