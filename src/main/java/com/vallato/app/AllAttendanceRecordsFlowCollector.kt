/*
 * Collects each emitted list of attendance record entities, maps every entry with toUiModel, and
 * stores the whole new list in the shared Compose state through setAllAttendanceRecords.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.AttendanceRecordEntity
import kotlinx.coroutines.flow.FlowCollector

internal class AllAttendanceRecordsFlowCollector(
    private val allAttendanceRecords: MutableState<List<AttendanceRecordItem>>
) : FlowCollector<List<AttendanceRecordEntity>> {
    override suspend fun emit(value: List<AttendanceRecordEntity>) {
        setAllAttendanceRecords(allAttendanceRecords, value.map { it.toUiModel() })
    }
}
