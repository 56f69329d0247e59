/*
 * Converts a learner record to its entity form and upserts it through the repository.
 */
package com.vallato.app

import com.vallato.app.data.VallaToRepository

internal suspend fun saveLearnerRecord(
    repository: VallaToRepository,
    record: LearnerRecordItem
) {
    repository.upsertLearnerRecord(record.toEntity())
}
