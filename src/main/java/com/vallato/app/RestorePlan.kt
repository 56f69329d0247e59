/*
 * Groups counts for classes, students, activities and results, each split into how many to add and
 * how many already exist or clash.
 */
package com.vallato.app

internal data class RestorePlan(
    val classesToAdd: Int,
    val classesAlreadyExisting: Int,
    val studentsToAdd: Int,
    val studentsWithDuplicateCodes: Int,
    val activitiesToAdd: Int,
    val activitiesWithDuplicateCodes: Int,
    val resultsToAdd: Int,
    val resultsMayAlreadyExist: Int
)
