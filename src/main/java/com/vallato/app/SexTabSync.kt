/*
 * Moves the selected sex tab toward a group that has students in the section.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState

fun syncSexTabWithStudents(
    classSection: ClassSection,
    selectedSexTab: MutableState<String>,
) {
    // For example, if Male is selected and all students are Female, the tab switches to Female. If
    // the section has neither, the tab stays unchanged.
    if (selectedSexTab.value == "Male" && classSection.students.none { it.sex == "Male" } &&
        classSection.students.any { it.sex == "Female" }
    ) {
        selectedSexTab.value = "Female"
    } else if (selectedSexTab.value == "Female") {
        // Female stays selected while any Female student exists.
        if (classSection.students.any { it.sex == "Female" }) {
            return
        }
        if (classSection.students.any { it.sex == "Male" }) {
            selectedSexTab.value = "Male"
        }
    }
}
