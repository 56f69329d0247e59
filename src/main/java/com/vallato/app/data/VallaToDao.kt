/*
 * Declares the Room access for the app: single-row inserts, upserts, updates and deletes, one-shot
 * getAll reads and observing Flow queries. It also has default methods that chain several of those
 * into one write. The defaulted methods are marked @Transaction, so a multi-step write commits or
 * fails as a whole. A nested call, such as insertActivitiesWithQuestions calling
 * insertActivityWithQuestions, runs inside the outer transaction.
 */
package com.vallato.app.data

import androidx.room.Dao
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Every query lives in VallaToDao_Impl; the default bodies here are the multi-step writes that the
 * Impl runs inside one transaction through super.
 */
@Dao
interface VallaToDao {
    /**
     * Inserts that return Long give back the new row id, and callers such as
     * insertActivityWithQuestions use it as a foreign key. Inserts that return Unit give back
     * nothing.
     */
    suspend fun upsertClassRecordSetup(setup: ClassRecordSetupEntity): Long
    suspend fun insertClassSection(classSection: ClassSectionEntity): Long
    suspend fun insertStudent(student: StudentEntity): Long
    suspend fun insertStudents(students: List<StudentEntity>)
    suspend fun upsertAttendanceRecord(record: AttendanceRecordEntity)
    suspend fun upsertLearnerRecord(record: LearnerRecordEntity)
    suspend fun insertActivity(activity: ActivityEntity): Long
    suspend fun insertExam(exam: ExamEntity): Long
    suspend fun insertQuestions(questions: List<QuestionEntity>)
    suspend fun insertResult(result: ResultEntity): Long
    suspend fun insertPendingCheck(pendingCheck: PendingCheckEntity): Long
    suspend fun insertExamResult(result: ExamResultEntity): Long
    suspend fun upsertAppSettings(settings: AppSettingsEntity)

    /**
     * Each pair is (question code, prompt). Returns the new activity's id.
     */
    @Transaction
    suspend fun insertActivityWithQuestions(activity: ActivityEntity, questions: List<Pair<String, String>>): Long {
        // The id from this insert becomes the activityId of every question row. Both inserts sit
        // in the same transaction, so an activity never stays without its questions if the second
        // insert fails.
        val activityId = insertActivity(activity)
        // Each (code, prompt) pair becomes one QuestionEntity with expectedIdeas left null. For
        // example, ("A", "Why?") and ("B", "How?") become two rows under the new id.
        insertQuestions(questions.map { (code, prompt) -> QuestionEntity(activityId = activityId, questionCode = code, prompt = prompt, expectedIdeas = null) })
        return activityId
    }

    @Transaction
    suspend fun insertActivitiesWithQuestions(activities: List<ActivityEntity>, questions: List<Pair<String, String>>) {
        // The same question list is copied under each activity. Two sections with questions A and
        // B give four rows in the order A, B, A, B, which ActivitiesTest asserts.
        activities.forEach { insertActivityWithQuestions(it, questions) }
    }

    @Transaction
    suspend fun insertExams(exams: List<ExamEntity>) {
        // Exams are inserted one at a time and their new ids are discarded.
        exams.forEach { insertExam(it) }
    }

    @Transaction
    suspend fun replaceActivityQuestions(
        activityId: Long,
        title: String,
        maxScore: Int,
        rubricConfig: String,
        questions: List<Pair<String, String>>,
    ) {
        // The title, max score and rubric are written before the question check, so they change
        // even when the questions do not.
        updateActivity(activityId, title, maxScore, rubricConfig)
        // Unchanged questions keep their rows: deleting them would cascade to their results and checks.
        if (getAllQuestions().filter { it.activityId == activityId }.map { it.questionCode to it.prompt } == questions) return
        // The check compares ordered lists of (code, prompt) pairs, so a reorder or one changed
        // prompt replaces the whole set and gives every question a new id.
        deleteQuestionsForActivity(activityId)
        insertQuestions(questions.map { (code, prompt) -> QuestionEntity(activityId = activityId, questionCode = code, prompt = prompt, expectedIdeas = null) })
    }

    /**
     * Stores the approved result and removes the pending check; returns the result's id.
     */
    @Transaction
    suspend fun approvePendingCheckTransaction(pendingCheckId: Long, result: ResultEntity): Long {
        // The result is inserted before the pending check is deleted. Within the transaction, a
        // failed delete also undoes the insert, so the check stays pending.
        val resultId = insertResult(result)
        deletePendingCheck(pendingCheckId)
        return resultId
    }

    /**
     * The methods returning Flow are Room observing queries that emit again whenever their tables
     * change. VallaToApp collects them for the whole app.
     */
    fun observeClassesWithStudents(): Flow<List<ClassSectionWithStudents>>
    suspend fun countClasses(): Int
    fun observeActivitiesWithQuestions(): Flow<List<ActivityWithQuestions>>
    fun observeResultsWithDetails(): Flow<List<ResultWithDetails>>
    fun observePendingChecksWithDetails(): Flow<List<PendingCheckWithDetails>>
    fun observeAppSettings(): Flow<AppSettingsEntity?>
    suspend fun getAllClassSections(): List<ClassSectionEntity>
    suspend fun getClassSection(classSectionId: Long): ClassSectionEntity?
    suspend fun getClassRecordSetup(classSectionId: Long, schoolYear: String, term: String): ClassRecordSetupEntity?
    suspend fun getAllStudents(): List<StudentEntity>
    suspend fun getAllActivities(): List<ActivityEntity>
    suspend fun getAllQuestions(): List<QuestionEntity>
    suspend fun getAllPendingChecks(): List<PendingCheckEntity>
    suspend fun getAllResults(): List<ResultEntity>
    suspend fun getAllAttendanceRecords(): List<AttendanceRecordEntity>
    suspend fun getAllLearnerRecords(): List<LearnerRecordEntity>
    suspend fun getAllExams(): List<ExamEntity>
    suspend fun getAllExamResults(): List<ExamResultEntity>
    suspend fun getAllAppSettings(): List<AppSettingsEntity>
    fun observeAttendanceForClassDate(classSectionId: Long, attendanceDate: String): Flow<List<AttendanceRecordEntity>>
    fun observeAllAttendanceRecords(): Flow<List<AttendanceRecordEntity>>
    fun observeLearnerRecords(): Flow<List<LearnerRecordEntity>>
    fun observeExams(): Flow<List<ExamEntity>>
    fun observeExamResults(): Flow<List<ExamResultEntity>>
    suspend fun countActivities(): Int
    suspend fun countApprovedOutput(studentId: Long, activityId: Long): Int
    suspend fun findPendingOutputId(studentId: Long, activityId: Long): Long?
    suspend fun updateClassSection(classSectionId: Long, name: String, gradeLevel: String, subjectName: String, feedbackLanguage: String)
    suspend fun deleteClassSection(classSectionId: Long)
    suspend fun deleteStudent(studentId: Long)
    suspend fun updateStudentPhoto(studentId: Long, photoPath: String?)
    suspend fun updateStudentName(studentId: Long, fullName: String)
    suspend fun updateClassSectionPhoto(classSectionId: Long, photoPath: String?)
    suspend fun updateClassRecordWeights(classSectionId: Long, writtenWorksWeight: Int, performanceTasksWeight: Int, endTermExamWeight: Int)
    suspend fun updateClassSectionMaxScores(classSectionId: Long, writtenWorksMaxScores: String, performanceTaskMaxScores: String, examMaxScores: String)
    /**
     * The answer key is written for a list of exam ids in one call, rather than for a single id.
     */
    suspend fun updateExamAnswerKey(examIds: List<Long>, answerKeyConfig: String)
    suspend fun updateExamResultScore(resultId: Long, score: Int)
    suspend fun updateActivity(activityId: Long, title: String, maxScore: Int, rubricConfig: String)
    suspend fun deleteQuestionsForActivity(activityId: Long)
    suspend fun deleteActivity(activityId: Long)
    suspend fun deletePendingCheck(pendingCheckId: Long)
    suspend fun updateResult(resultId: Long, finalScore: Int, penmanshipPoints: Int, penmanshipFeedback: String, studentFeedback: String)
}
