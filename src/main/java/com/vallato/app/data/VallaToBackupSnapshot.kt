/*
 * Bundles the rows of ten entity tables into one value, one list per table, so a backup can be
 * handled as a whole; being a data class, it gets structural equality and copy.
 */
package com.vallato.app.data

data class VallaToBackupSnapshot(
    val appSettings: List<AppSettingsEntity>,
    val classSections: List<ClassSectionEntity>,
    val students: List<StudentEntity>,
    val activities: List<ActivityEntity>,
    val questions: List<QuestionEntity>,
    val pendingChecks: List<PendingCheckEntity>,
    val attendanceRecords: List<AttendanceRecordEntity>,
    val exams: List<ExamEntity>,
    val examResults: List<ExamResultEntity>,
    val results: List<ResultEntity>
)
