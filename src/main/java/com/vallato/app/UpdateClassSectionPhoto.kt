/*
 * Takes no new photo argument; the call always passes null for the given section's id.
 */
package com.vallato.app

import com.vallato.app.data.VallaToRepository

internal suspend fun updateClassSectionPhoto(
    repository: VallaToRepository,
    classSection: ClassSection
) {
    // Clears the class photo.
    repository.updateClassSectionPhoto(classSection.id, null)
}
