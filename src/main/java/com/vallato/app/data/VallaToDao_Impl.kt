/*
 * Implements VallaToDao on a Room database by writing SQL directly against SQLite connections and
 * statements. Twelve insert adapters are built once in init. Single-row and list writes go through
 * those adapters, and other updates and deletes go through hand-written statements, each inside
 * `performSuspending`. One-shot reads map rows to entities column by column. Methods returning
 * Flow use `createFlow`, which re-runs the query whenever one of its named tables changes. Queries
 * that attach related rows read the main rows twice: the first pass collects keys, one of the
 * private `__fetchRelationship` helpers loads the related rows in batches, and the second pass
 * assembles the results. Multi-step operations run the interface's own default bodies inside one
 * transaction.
 */
package com.vallato.app.data

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Keeps only the RoomDatabase it is given and the twelve adapters built from it, so every call
 * below reaches the database through `__db` and holds no per-call state between invocations.
 */
@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
public class VallaToDao_Impl(
  __db: RoomDatabase,
) : VallaToDao {
  /**
   * Passed to every `performSuspending`, `createFlow` and `performInTransactionSuspending` call,
   * which take a connection from it for the duration of one block and hand it back afterwards.
   */
  private val __db: RoomDatabase

  /**
   * Writes with INSERT OR REPLACE, so saving a setup whose id matches an existing row deletes that
   * row and inserts the new values in its place instead of failing.
   */
  private val __insertAdapterOfClassRecordSetupEntity: EntityInsertAdapter<ClassRecordSetupEntity>

  /**
   * Writes with INSERT OR ABORT: a key or constraint conflict raises an error and the statement's
   * changes are undone, so duplicates surface to the caller as an exception rather than
   * overwriting data.
   */
  private val __insertAdapterOfClassSectionEntity: EntityInsertAdapter<ClassSectionEntity>

  /**
   * Shared by `insertStudent` and `insertStudents`; the same prepared SQL is used whether one
   * entity or a list is written.
   */
  private val __insertAdapterOfStudentEntity: EntityInsertAdapter<StudentEntity>

  /**
   * Uses REPLACE like the setup adapter, so `upsertAttendanceRecord` overwrites a conflicting row
   * instead of throwing.
   */
  private val __insertAdapterOfAttendanceRecordEntity: EntityInsertAdapter<AttendanceRecordEntity>

  /**
   * Also REPLACE-based; `upsertLearnerRecord` relies on this to overwrite an existing record with
   * the same id.
   */
  private val __insertAdapterOfLearnerRecordEntity: EntityInsertAdapter<LearnerRecordEntity>

  /**
   * ABORT-based like the other insert-only adapters; `insertActivity` and the transactional
   * activity methods depend on a conflict throwing.
   */
  private val __insertAdapterOfActivityEntity: EntityInsertAdapter<ActivityEntity>

  private val __insertAdapterOfExamEntity: EntityInsertAdapter<ExamEntity>

  private val __insertAdapterOfQuestionEntity: EntityInsertAdapter<QuestionEntity>

  /**
   * Used by `insertResult`, whose caller gets back the row id of the new result row.
   */
  private val __insertAdapterOfResultEntity: EntityInsertAdapter<ResultEntity>

  /**
   * ABORT-based; `insertPendingCheck` throws on a conflicting key rather than replacing the queued
   * check.
   */
  private val __insertAdapterOfPendingCheckEntity: EntityInsertAdapter<PendingCheckEntity>

  private val __insertAdapterOfExamResultEntity: EntityInsertAdapter<ExamResultEntity>

  /**
   * REPLACE-based, so writing settings with id 1 overwrites the single row that
   * `observeAppSettings` reads.
   */
  private val __insertAdapterOfAppSettingsEntity: EntityInsertAdapter<AppSettingsEntity>
  /**
   * Builds every adapter once. In each one, `createQuery` lists the columns and `bind` fills the
   * question marks in that same order. Adding or reordering a column means changing both, or the
   * values shift into the wrong columns.
   */
  init {
    this.__db = __db
    // The REPLACE insert for class record setups. With a nonzero id that already exists, the old
    // row is removed and the new one written; with id 0 a new row is added.
    this.__insertAdapterOfClassRecordSetupEntity = object : EntityInsertAdapter<ClassRecordSetupEntity>() {
      // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite chooses the key itself when id is the
      // integer row key. Binding 0 adds a new row; binding 42 writes or replaces row 42.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `class_record_setups` (`id`,`classSectionId`,`schoolYear`,`term`,`writtenWorksWeight`,`performanceTasksWeight`,`endTermExamWeight`,`writtenWorksMaxScores`,`performanceTaskMaxScores`,`examMaxScores`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassRecordSetupEntity) {
        // The id goes to parameter 1 so that `nullif` in the VALUES list sees it; the remaining
        // parameters follow the column list one for one.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindText(3, entity.schoolYear)
        statement.bindText(4, entity.term)
        // Int weights are widened to Long because SQLiteStatement only binds 64-bit integers;
        // reading them back narrows with `toInt`.
        statement.bindLong(5, entity.writtenWorksWeight.toLong())
        statement.bindLong(6, entity.performanceTasksWeight.toLong())
        statement.bindLong(7, entity.endTermExamWeight.toLong())
        // The three max-score fields are stored as single text values. Nothing here parses them,
        // so their internal format is whatever the caller builds.
        statement.bindText(8, entity.writtenWorksMaxScores)
        statement.bindText(9, entity.performanceTaskMaxScores)
        statement.bindText(10, entity.examMaxScores)
      }
    }
    // Plain insert for class sections. A conflicting key aborts the statement and throws, so an
    // existing section is never silently overwritten through this path.
    this.__insertAdapterOfClassSectionEntity = object : EntityInsertAdapter<ClassSectionEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `class_sections` (`id`,`name`,`gradeLevel`,`subject`,`subjectName`,`feedbackLanguage`,`photoPath`,`writtenWorksWeight`,`performanceTasksWeight`,`endTermExamWeight`,`writtenWorksMaxScores`,`performanceTaskMaxScores`,`examMaxScores`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassSectionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.gradeLevel)
        statement.bindText(4, entity.subject)
        statement.bindText(5, entity.subjectName)
        statement.bindText(6, entity.feedbackLanguage)
        // `photoPath` is the only nullable column in this table, so a null binds SQL NULL instead
        // of text; the other text columns are non-null and bound directly.
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPhotoPath)
        }
        statement.bindLong(8, entity.writtenWorksWeight.toLong())
        statement.bindLong(9, entity.performanceTasksWeight.toLong())
        statement.bindLong(10, entity.endTermExamWeight.toLong())
        statement.bindText(11, entity.writtenWorksMaxScores)
        statement.bindText(12, entity.performanceTaskMaxScores)
        statement.bindText(13, entity.examMaxScores)
      }
    }
    // Insert for students: six columns, with the id going through `nullif` so 0 means let SQLite
    // assign one.
    this.__insertAdapterOfStudentEntity = object : EntityInsertAdapter<StudentEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `students` (`id`,`classSectionId`,`studentCode`,`fullName`,`sex`,`photoPath`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StudentEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindText(3, entity.studentCode)
        statement.bindText(4, entity.fullName)
        statement.bindText(5, entity.sex)
        // A null `photoPath` becomes SQL NULL, which the readers below turn back into a Kotlin
        // null through `isNull`.
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPhotoPath)
        }
      }
    }
    // Upsert for attendance. With a nonzero id matching an existing record, REPLACE drops that row
    // and writes this one, so correcting a mark keeps the same id.
    this.__insertAdapterOfAttendanceRecordEntity = object : EntityInsertAdapter<AttendanceRecordEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `attendance_records` (`id`,`classSectionId`,`studentId`,`attendanceDate`,`status`,`remarks`,`recordedAtMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AttendanceRecordEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindLong(3, entity.studentId)
        statement.bindText(4, entity.attendanceDate)
        statement.bindText(5, entity.status)
        // `remarks` is bound with `bindText` and has no null branch, so every attendance record
        // stores text here.
        statement.bindText(6, entity.remarks)
        // The recording time is a Long stored as an integer, and it is written exactly as passed
        // in.
        statement.bindLong(7, entity.recordedAtMillis)
      }
    }
    // Upsert for learner records with ten columns. Passing an existing id overwrites that
    // student's scores row in place.
    this.__insertAdapterOfLearnerRecordEntity = object : EntityInsertAdapter<LearnerRecordEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `learner_records` (`id`,`classSectionId`,`studentId`,`schoolYear`,`term`,`writtenWorksScores`,`performanceTaskScores`,`summativeTestScores`,`endTermExamScore`,`updatedAtMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LearnerRecordEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindLong(3, entity.studentId)
        statement.bindText(4, entity.schoolYear)
        statement.bindText(5, entity.term)
        statement.bindText(6, entity.writtenWorksScores)
        statement.bindText(7, entity.performanceTaskScores)
        statement.bindText(8, entity.summativeTestScores)
        // The end-term exam score is stored as text like the other score fields, not as a number,
        // so comparisons on it in SQL would be textual.
        statement.bindText(9, entity.endTermExamScore)
        statement.bindLong(10, entity.updatedAtMillis)
      }
    }
    // Insert for activities. The `rubricConfig` text and `maxScore` are written as given, with no
    // checks at this layer.
    this.__insertAdapterOfActivityEntity = object : EntityInsertAdapter<ActivityEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `activities` (`id`,`classSectionId`,`activityCode`,`title`,`subject`,`gradeLevel`,`language`,`schoolYear`,`term`,`maxScore`,`rubricConfig`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ActivityEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindText(3, entity.activityCode)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.subject)
        statement.bindText(6, entity.gradeLevel)
        statement.bindText(7, entity.language)
        statement.bindText(8, entity.schoolYear)
        statement.bindText(9, entity.term)
        // `maxScore` is an Int widened to Long for binding; values read back are narrowed with
        // `toInt`.
        statement.bindLong(10, entity.maxScore.toLong())
        statement.bindText(11, entity.rubricConfig)
      }
    }
    // Insert for exams with twelve columns; `answerKeyConfig` is stored as text and can later be
    // rewritten for several exams at once by `updateExamAnswerKey`.
    this.__insertAdapterOfExamEntity = object : EntityInsertAdapter<ExamEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `exams` (`id`,`classSectionId`,`examCode`,`title`,`subject`,`gradeLevel`,`schoolYear`,`term`,`itemCount`,`choiceCount`,`answerKeyConfig`,`createdAtMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExamEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindText(3, entity.examCode)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.subject)
        statement.bindText(6, entity.gradeLevel)
        statement.bindText(7, entity.schoolYear)
        statement.bindText(8, entity.term)
        // Item and choice counts are Ints widened for binding and narrowed again when read.
        statement.bindLong(9, entity.itemCount.toLong())
        statement.bindLong(10, entity.choiceCount.toLong())
        statement.bindText(11, entity.answerKeyConfig)
        statement.bindLong(12, entity.createdAtMillis)
      }
    }
    // Insert for questions; each row points at its activity through `activityId`, which is also
    // the key the question relation helper groups by.
    this.__insertAdapterOfQuestionEntity = object : EntityInsertAdapter<QuestionEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `questions` (`id`,`activityId`,`questionCode`,`prompt`,`expectedIdeas`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: QuestionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.activityId)
        statement.bindText(3, entity.questionCode)
        statement.bindText(4, entity.prompt)
        // `expectedIdeas` may be null and is bound as SQL NULL in that case; `prompt` and
        // `questionCode` are never null.
        val _tmpExpectedIdeas: String? = entity.expectedIdeas
        if (_tmpExpectedIdeas == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpExpectedIdeas)
        }
      }
    }
    // Insert for graded results. After the `nullif` id there are seventeen more question marks,
    // one per remaining column, and the bind below must fill all eighteen in this order.
    this.__insertAdapterOfResultEntity = object : EntityInsertAdapter<ResultEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `results` (`id`,`classSectionId`,`studentId`,`activityId`,`questionId`,`studentAnswer`,`suggestedScore`,`finalScore`,`maxScore`,`penmanshipPoints`,`penmanshipFeedback`,`teacherNotes`,`studentFeedback`,`approvalStatus`,`schoolYear`,`term`,`rubricBreakdownConfig`,`approvedAtMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ResultEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindLong(3, entity.studentId)
        statement.bindLong(4, entity.activityId)
        statement.bindLong(5, entity.questionId)
        statement.bindText(6, entity.studentAnswer)
        // Suggested and final scores are separate columns; both are written as given here, and
        // only `updateResult` changes the final score afterwards.
        statement.bindLong(7, entity.suggestedScore.toLong())
        statement.bindLong(8, entity.finalScore.toLong())
        statement.bindLong(9, entity.maxScore.toLong())
        statement.bindLong(10, entity.penmanshipPoints.toLong())
        statement.bindText(11, entity.penmanshipFeedback)
        statement.bindText(12, entity.teacherNotes)
        statement.bindText(13, entity.studentFeedback)
        statement.bindText(14, entity.approvalStatus)
        statement.bindText(15, entity.schoolYear)
        statement.bindText(16, entity.term)
        statement.bindText(17, entity.rubricBreakdownConfig)
        // `approvedAtMillis` is the column `observeResultsWithDetails` sorts on, newest first.
        statement.bindLong(18, entity.approvedAtMillis)
      }
    }
    // Insert for pending checks with sixteen columns; the rows wait here until approval turns them
    // into results.
    this.__insertAdapterOfPendingCheckEntity = object : EntityInsertAdapter<PendingCheckEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `pending_checks` (`id`,`classSectionId`,`studentId`,`activityId`,`questionId`,`extractedAnswer`,`suggestedScore`,`maxScore`,`studentFeedback`,`teacherNotes`,`scanQuality`,`sourceType`,`schoolYear`,`term`,`rubricBreakdownConfig`,`createdAtMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingCheckEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindLong(3, entity.studentId)
        statement.bindLong(4, entity.activityId)
        statement.bindLong(5, entity.questionId)
        // The extracted answer is stored as non-null text; the `results` table has a matching
        // `studentAnswer` column instead.
        statement.bindText(6, entity.extractedAnswer)
        statement.bindLong(7, entity.suggestedScore.toLong())
        statement.bindLong(8, entity.maxScore.toLong())
        statement.bindText(9, entity.studentFeedback)
        statement.bindText(10, entity.teacherNotes)
        statement.bindText(11, entity.scanQuality)
        statement.bindText(12, entity.sourceType)
        statement.bindText(13, entity.schoolYear)
        statement.bindText(14, entity.term)
        statement.bindText(15, entity.rubricBreakdownConfig)
        statement.bindLong(16, entity.createdAtMillis)
      }
    }
    // Insert for exam results; `score` and `itemCount` are stored separately, so a percentage has
    // to be computed by the reader.
    this.__insertAdapterOfExamResultEntity = object : EntityInsertAdapter<ExamResultEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `exam_results` (`id`,`classSectionId`,`studentId`,`examId`,`rawAnswersConfig`,`score`,`itemCount`,`checkedAtMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExamResultEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.classSectionId)
        statement.bindLong(3, entity.studentId)
        statement.bindLong(4, entity.examId)
        statement.bindText(5, entity.rawAnswersConfig)
        statement.bindLong(6, entity.score.toLong())
        statement.bindLong(7, entity.itemCount.toLong())
        statement.bindLong(8, entity.checkedAtMillis)
      }
    }
    // Upsert for the settings row. Its id is an Int rather than a Long, unlike every other entity
    // here.
    this.__insertAdapterOfAppSettingsEntity = object : EntityInsertAdapter<AppSettingsEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `app_settings` (`id`,`schoolYear`,`term`,`subjectLanguage`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AppSettingsEntity) {
        // The Int id is widened for binding. An id of 0 still becomes NULL through `nullif` and
        // gets a new key, so only an explicit id such as 1 replaces the row `observeAppSettings`
        // reads.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.schoolYear)
        statement.bindText(3, entity.term)
        statement.bindText(4, entity.subjectLanguage)
      }
    }
  }

  /**
   * `performSuspending(__db, false, true)` runs the block on a writable connection inside a
   * transaction. The return value is the row id the insert reports, so a new setup saved with id 0
   * comes back with its assigned id.
   */
  public override suspend fun upsertClassRecordSetup(setup: ClassRecordSetupEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClassRecordSetupEntity.insertAndReturnId(_connection, setup)
  }

  /**
   * Returns the new section's row id. A key conflict makes the ABORT insert throw, which rolls
   * back the surrounding transaction and reaches the caller as an exception.
   */
  public override suspend fun insertClassSection(classSection: ClassSectionEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClassSectionEntity.insertAndReturnId(_connection, classSection)
  }

  /**
   * Single-student insert that returns the new row id, for example to attach a photo path
   * afterwards.
   */
  public override suspend fun insertStudent(student: StudentEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStudentEntity.insertAndReturnId(_connection, student)
  }

  /**
   * Writes the whole list in one transaction. If any student's insert aborts on a conflict, the
   * exception rolls back the students already written in this call. An empty list writes nothing.
   */
  public override suspend fun insertStudents(students: List<StudentEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStudentEntity.insert(_connection, students)
  }

  /**
   * Returns Unit, so callers that need the id of a newly created attendance row must read it back.
   */
  public override suspend fun upsertAttendanceRecord(record: AttendanceRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAttendanceRecordEntity.insert(_connection, record)
  }

  /**
   * Overwrites a learner record with the same id through REPLACE; like the attendance upsert it
   * does not report an id.
   */
  public override suspend fun upsertLearnerRecord(record: LearnerRecordEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLearnerRecordEntity.insert(_connection, record)
  }

  /**
   * Returns the activity's row id, which questions need as their `activityId`.
   */
  public override suspend fun insertActivity(activity: ActivityEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfActivityEntity.insertAndReturnId(_connection, activity)
  }

  /**
   * Returns the new exam's row id.
   */
  public override suspend fun insertExam(exam: ExamEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExamEntity.insertAndReturnId(_connection, exam)
  }

  /**
   * Inserts every question in one transaction; a conflict on any element undoes the whole batch.
   */
  public override suspend fun insertQuestions(questions: List<QuestionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfQuestionEntity.insert(_connection, questions)
  }

  /**
   * Returns the row id of the inserted result; `approvePendingCheckTransaction` is the path that
   * pairs this with removing a pending check.
   */
  public override suspend fun insertResult(result: ResultEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfResultEntity.insertAndReturnId(_connection, result)
  }

  /**
   * Returns the queued check's row id, which `findPendingOutputId` and `deletePendingCheck` later
   * work with.
   */
  public override suspend fun insertPendingCheck(pendingCheck: PendingCheckEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingCheckEntity.insertAndReturnId(_connection, pendingCheck)
  }

  /**
   * Returns the exam result's row id, the key `updateExamResultScore` takes.
   */
  public override suspend fun insertExamResult(result: ExamResultEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExamResultEntity.insertAndReturnId(_connection, result)
  }

  /**
   * Writes through the REPLACE adapter; with id 1 the previous settings row is replaced and the
   * `observeAppSettings` flow emits again.
   */
  public override suspend fun upsertAppSettings(settings: AppSettingsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppSettingsEntity.insert(_connection, settings)
  }

  /**
   * Runs VallaToDao's default body for this method inside `performInTransactionSuspending`, so the
   * activity insert and every question insert it makes commit together or, if it throws, none of
   * them do.
   */
  public override suspend fun insertActivityWithQuestions(activity: ActivityEntity, questions: List<Pair<String,
      String>>): Long = performInTransactionSuspending(__db) {
    // The `super@VallaToDao_Impl` qualifier calls the interface's body rather than this override;
    // a plain call would invoke this method again and never end.
    super@VallaToDao_Impl.insertActivityWithQuestions(activity, questions)
  }

  /**
   * Same transactional wrapping for a batch of activities; an exception partway through leaves
   * none of the batch's writes behind.
   */
  public override suspend fun insertActivitiesWithQuestions(activities: List<ActivityEntity>,
      questions: List<Pair<String, String>>): Unit = performInTransactionSuspending(__db) {
    super@VallaToDao_Impl.insertActivitiesWithQuestions(activities, questions)
  }

  /**
   * Wraps the interface's exam batch insert in one transaction, so a failed exam undoes the ones
   * written before it in this call.
   */
  public override suspend fun insertExams(exams: List<ExamEntity>): Unit = performInTransactionSuspending(__db) {
    super@VallaToDao_Impl.insertExams(exams)
  }

  /**
   * Whatever updates and deletes the interface's body performs for this activity and its questions
   * run in one transaction, so readers never see the activity between its old and new question
   * sets.
   */
  public override suspend fun replaceActivityQuestions(
    activityId: Long,
    title: String,
    maxScore: Int,
    rubricConfig: String,
    questions: List<Pair<String, String>>,
  ): Unit = performInTransactionSuspending(__db) {
    // Delegates to the interface body with the arguments unchanged; all its DAO calls join the
    // open transaction.
    super@VallaToDao_Impl.replaceActivityQuestions(activityId, title, maxScore, rubricConfig, questions)
  }

  /**
   * Runs the interface's approval steps in one transaction and returns the Long that body
   * produces; if any step throws, the pending check and results tables stay as they were.
   */
  public override suspend fun approvePendingCheckTransaction(pendingCheckId: Long,
      result: ResultEntity): Long = performInTransactionSuspending(__db) {
    super@VallaToDao_Impl.approvePendingCheckTransaction(pendingCheckId, result)
  }

  /**
   * Emits every class section with its students, re-querying whenever `students` or
   * `class_sections` changes. It reads the sections twice: the first pass collects section ids,
   * and the second builds the results once the students have been fetched.
   */
  public override fun observeClassesWithStudents(): Flow<List<ClassSectionWithStudents>> {
    // Sections come out ordered by name as text, so the order follows SQLite's default text
    // comparison.
    val _sql: String = "SELECT * FROM class_sections ORDER BY name"
    // The second argument `true` runs the query and the student fetch inside one transaction, so
    // both passes and the relation query see the same rows. The table array is what triggers
    // re-emission.
    return createFlow(__db, true, arrayOf("students", "class_sections")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // `getColumnIndexOrThrow` fails fast if the schema lacks a column, instead of reading a
        // wrong index later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGradeLevel: Int = getColumnIndexOrThrow(_stmt, "gradeLevel")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfFeedbackLanguage: Int = getColumnIndexOrThrow(_stmt, "feedbackLanguage")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfWrittenWorksWeight: Int = getColumnIndexOrThrow(_stmt, "writtenWorksWeight")
        val _columnIndexOfPerformanceTasksWeight: Int = getColumnIndexOrThrow(_stmt, "performanceTasksWeight")
        val _columnIndexOfEndTermExamWeight: Int = getColumnIndexOrThrow(_stmt, "endTermExamWeight")
        val _columnIndexOfWrittenWorksMaxScores: Int = getColumnIndexOrThrow(_stmt, "writtenWorksMaxScores")
        val _columnIndexOfPerformanceTaskMaxScores: Int = getColumnIndexOrThrow(_stmt, "performanceTaskMaxScores")
        val _columnIndexOfExamMaxScores: Int = getColumnIndexOrThrow(_stmt, "examMaxScores")
        // Maps each section id to the list its students will be added to; `LongSparseArray` keeps
        // the keys sorted.
        val _collectionstudents: LongSparseArray<MutableList<StudentEntity>> = LongSparseArray<MutableList<StudentEntity>>()
        // The first pass only reads ids. Every section gets an empty list here, so a section with
        // no students still ends up with an empty list rather than a missing entry.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          // The `containsKey` guard avoids replacing a list that already exists for the same id.
          if (!_collectionstudents.containsKey(_tmpKey)) {
            _collectionstudents.put(_tmpKey, mutableListOf<StudentEntity>())
          }
        }
        // `reset` rewinds the prepared statement so the following `step` calls run the same query
        // again from the first row.
        _stmt.reset()
        // Fills the lists in place with students whose `classSectionId` matches a collected id; it
        // has to run between the two passes.
        __fetchRelationshipstudentsAscomVallatoAppDataStudentEntity(_connection, _collectionstudents)
        val _result: MutableList<ClassSectionWithStudents> = mutableListOf<ClassSectionWithStudents>()
        // The second pass builds each section entity and pairs it with the list filled for its id.
        while (_stmt.step()) {
          val _item: ClassSectionWithStudents
          val _tmpClassSection: ClassSectionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpFeedbackLanguage: String
          _tmpFeedbackLanguage = _stmt.getText(_columnIndexOfFeedbackLanguage)
          // `photoPath` is the only nullable column; `isNull` is checked before `getText` so an
          // absent photo maps to Kotlin null.
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpWrittenWorksWeight: Int
          // Integers come back as Long and are narrowed with `toInt`, which keeps only the low 32
          // bits for values outside the Int range.
          _tmpWrittenWorksWeight = _stmt.getLong(_columnIndexOfWrittenWorksWeight).toInt()
          val _tmpPerformanceTasksWeight: Int
          _tmpPerformanceTasksWeight = _stmt.getLong(_columnIndexOfPerformanceTasksWeight).toInt()
          val _tmpEndTermExamWeight: Int
          _tmpEndTermExamWeight = _stmt.getLong(_columnIndexOfEndTermExamWeight).toInt()
          val _tmpWrittenWorksMaxScores: String
          _tmpWrittenWorksMaxScores = _stmt.getText(_columnIndexOfWrittenWorksMaxScores)
          val _tmpPerformanceTaskMaxScores: String
          _tmpPerformanceTaskMaxScores = _stmt.getText(_columnIndexOfPerformanceTaskMaxScores)
          val _tmpExamMaxScores: String
          _tmpExamMaxScores = _stmt.getText(_columnIndexOfExamMaxScores)
          _tmpClassSection =
              ClassSectionEntity(_tmpId,_tmpName,_tmpGradeLevel,_tmpSubject,_tmpSubjectName,_tmpFeedbackLanguage,_tmpPhotoPath,_tmpWrittenWorksWeight,_tmpPerformanceTasksWeight,_tmpEndTermExamWeight,_tmpWrittenWorksMaxScores,_tmpPerformanceTaskMaxScores,_tmpExamMaxScores)
          val _tmpStudentsCollection: MutableList<StudentEntity>
          // The id is read again as the lookup key, the same value `_tmpId` already holds.
          val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfId)
          // The first pass gave every id an entry, so this only fails if the second pass meets an
          // id the first pass did not see.
          _tmpStudentsCollection = checkNotNull(_collectionstudents.get(_tmpKey_1)) { "Required value was null." }
          _item = ClassSectionWithStudents(_tmpClassSection,_tmpStudentsCollection)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        // Closing in `finally` releases the prepared statement even when a column lookup or
        // relation fetch throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of class sections; the connection is read-only and no transaction is
   * opened.
   */
  public override suspend fun countClasses(): Int {
    val _sql: String = "SELECT COUNT(*) FROM class_sections"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always produces one row, and column 0 holds the count.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          // This fallback only applies if no row is returned, giving 0.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits activities with their questions and re-queries when `activities` or `questions` changes.
   * It uses the same two-pass scheme as the class list, keyed by activity id.
   */
  public override fun observeActivitiesWithQuestions(): Flow<List<ActivityWithQuestions>> {
    // `activityCode` is compared as text in descending order, so codes sort by characters, not
    // numeric value: "A10" comes before "A9".
    val _sql: String = "SELECT * FROM activities ORDER BY activityCode DESC"
    // Runs in a transaction so the activity rows and the question fetch come from one consistent
    // read.
    return createFlow(__db, true, arrayOf("questions", "activities")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfActivityCode: Int = getColumnIndexOrThrow(_stmt, "activityCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfGradeLevel: Int = getColumnIndexOrThrow(_stmt, "gradeLevel")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "maxScore")
        val _columnIndexOfRubricConfig: Int = getColumnIndexOrThrow(_stmt, "rubricConfig")
        // One list per activity id, filled by the question helper that matches on `activityId`.
        val _collectionquestions: LongSparseArray<MutableList<QuestionEntity>> = LongSparseArray<MutableList<QuestionEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          // Every activity gets an empty list before the fetch, so an activity without questions
          // maps to an empty list.
          if (!_collectionquestions.containsKey(_tmpKey)) {
            _collectionquestions.put(_tmpKey, mutableListOf<QuestionEntity>())
          }
        }
        // Rewinds the statement for the second pass over the same activities.
        _stmt.reset()
        // Appends each matching question to its activity's list, in the order the relation query
        // returns them.
        __fetchRelationshipquestionsAscomVallatoAppDataQuestionEntity(_connection, _collectionquestions)
        val _result: MutableList<ActivityWithQuestions> = mutableListOf<ActivityWithQuestions>()
        while (_stmt.step()) {
          val _item: ActivityWithQuestions
          val _tmpActivity: ActivityEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpActivityCode: String
          _tmpActivityCode = _stmt.getText(_columnIndexOfActivityCode)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpMaxScore: Int
          _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          val _tmpRubricConfig: String
          _tmpRubricConfig = _stmt.getText(_columnIndexOfRubricConfig)
          _tmpActivity =
              ActivityEntity(_tmpId,_tmpClassSectionId,_tmpActivityCode,_tmpTitle,_tmpSubject,_tmpGradeLevel,_tmpLanguage,_tmpSchoolYear,_tmpTerm,_tmpMaxScore,_tmpRubricConfig)
          val _tmpQuestionsCollection: MutableList<QuestionEntity>
          val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfId)
          // Cannot be null for ids seen in the first pass, because each of them was given a list
          // there.
          _tmpQuestionsCollection = checkNotNull(_collectionquestions.get(_tmpKey_1)) { "Required value was null." }
          _item = ActivityWithQuestions(_tmpActivity,_tmpQuestionsCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits graded results with their class section, student, activity and question attached, newest
   * approval first. It re-runs when any of the five listed tables changes.
   */
  public override fun observeResultsWithDetails(): Flow<List<ResultWithDetails>> {
    val _sql: String = "SELECT * FROM results ORDER BY approvedAtMillis DESC"
    // All five tables are listed because editing a student's name or a question's prompt changes
    // what this list shows, even when no result row changed.
    return createFlow(__db, true, arrayOf("class_sections", "students", "activities", "questions", "results")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfQuestionId: Int = getColumnIndexOrThrow(_stmt, "questionId")
        val _columnIndexOfStudentAnswer: Int = getColumnIndexOrThrow(_stmt, "studentAnswer")
        val _columnIndexOfSuggestedScore: Int = getColumnIndexOrThrow(_stmt, "suggestedScore")
        val _columnIndexOfFinalScore: Int = getColumnIndexOrThrow(_stmt, "finalScore")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "maxScore")
        val _columnIndexOfPenmanshipPoints: Int = getColumnIndexOrThrow(_stmt, "penmanshipPoints")
        val _columnIndexOfPenmanshipFeedback: Int = getColumnIndexOrThrow(_stmt, "penmanshipFeedback")
        val _columnIndexOfTeacherNotes: Int = getColumnIndexOrThrow(_stmt, "teacherNotes")
        val _columnIndexOfStudentFeedback: Int = getColumnIndexOrThrow(_stmt, "studentFeedback")
        val _columnIndexOfApprovalStatus: Int = getColumnIndexOrThrow(_stmt, "approvalStatus")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfRubricBreakdownConfig: Int = getColumnIndexOrThrow(_stmt, "rubricBreakdownConfig")
        val _columnIndexOfApprovedAtMillis: Int = getColumnIndexOrThrow(_stmt, "approvedAtMillis")
        // Each map holds one entry per referenced id, starting as null and filled by the matching
        // fetch helper.
        val _collectionclassSection: LongSparseArray<ClassSectionEntity?> = LongSparseArray<ClassSectionEntity?>()
        val _collectionstudent: LongSparseArray<StudentEntity?> = LongSparseArray<StudentEntity?>()
        val _collectionactivity: LongSparseArray<ActivityEntity?> = LongSparseArray<ActivityEntity?>()
        val _collectionquestion: LongSparseArray<QuestionEntity?> = LongSparseArray<QuestionEntity?>()
        // The first pass records every referenced id. Duplicates collapse, so 30 results for 2
        // students leave 2 keys in `_collectionstudent` and the students relation query binds 2
        // parameters.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfClassSectionId)
          _collectionclassSection.put(_tmpKey, null)
          val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfStudentId)
          _collectionstudent.put(_tmpKey_1, null)
          val _tmpKey_2: Long = _stmt.getLong(_columnIndexOfActivityId)
          _collectionactivity.put(_tmpKey_2, null)
          val _tmpKey_3: Long = _stmt.getLong(_columnIndexOfQuestionId)
          _collectionquestion.put(_tmpKey_3, null)
        }
        // Rewinds the statement so the second pass reads the same results after the lookups are
        // filled.
        _stmt.reset()
        // The four fetches are independent; each replaces the null placeholders in its own map
        // with the entities found by id.
        __fetchRelationshipclassSectionsAscomVallatoAppDataClassSectionEntity(_connection, _collectionclassSection)
        __fetchRelationshipstudentsAscomVallatoAppDataStudentEntity_1(_connection, _collectionstudent)
        __fetchRelationshipactivitiesAscomVallatoAppDataActivityEntity(_connection, _collectionactivity)
        __fetchRelationshipquestionsAscomVallatoAppDataQuestionEntity_1(_connection, _collectionquestion)
        val _result: MutableList<ResultWithDetails> = mutableListOf<ResultWithDetails>()
        while (_stmt.step()) {
          val _item: ResultWithDetails
          val _tmpResult: ResultEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpActivityId: Long
          _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpQuestionId: Long
          _tmpQuestionId = _stmt.getLong(_columnIndexOfQuestionId)
          val _tmpStudentAnswer: String
          _tmpStudentAnswer = _stmt.getText(_columnIndexOfStudentAnswer)
          val _tmpSuggestedScore: Int
          _tmpSuggestedScore = _stmt.getLong(_columnIndexOfSuggestedScore).toInt()
          val _tmpFinalScore: Int
          _tmpFinalScore = _stmt.getLong(_columnIndexOfFinalScore).toInt()
          val _tmpMaxScore: Int
          _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          val _tmpPenmanshipPoints: Int
          _tmpPenmanshipPoints = _stmt.getLong(_columnIndexOfPenmanshipPoints).toInt()
          val _tmpPenmanshipFeedback: String
          _tmpPenmanshipFeedback = _stmt.getText(_columnIndexOfPenmanshipFeedback)
          val _tmpTeacherNotes: String
          _tmpTeacherNotes = _stmt.getText(_columnIndexOfTeacherNotes)
          val _tmpStudentFeedback: String
          _tmpStudentFeedback = _stmt.getText(_columnIndexOfStudentFeedback)
          val _tmpApprovalStatus: String
          _tmpApprovalStatus = _stmt.getText(_columnIndexOfApprovalStatus)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpRubricBreakdownConfig: String
          _tmpRubricBreakdownConfig = _stmt.getText(_columnIndexOfRubricBreakdownConfig)
          val _tmpApprovedAtMillis: Long
          _tmpApprovedAtMillis = _stmt.getLong(_columnIndexOfApprovedAtMillis)
          _tmpResult =
              ResultEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpActivityId,_tmpQuestionId,_tmpStudentAnswer,_tmpSuggestedScore,_tmpFinalScore,_tmpMaxScore,_tmpPenmanshipPoints,_tmpPenmanshipFeedback,_tmpTeacherNotes,_tmpStudentFeedback,_tmpApprovalStatus,_tmpSchoolYear,_tmpTerm,_tmpRubricBreakdownConfig,_tmpApprovedAtMillis)
          val _tmpClassSectionCollection: ClassSectionEntity
          val _tmpKey_4: Long = _stmt.getLong(_columnIndexOfClassSectionId)
          // Looks up the section loaded for this result; it is still null if no `class_sections`
          // row has that id.
          val _tmpClassSectionCollection_1: ClassSectionEntity? = _collectionclassSection.get(_tmpKey_4)
          if (_tmpClassSectionCollection_1 != null) {
            _tmpClassSectionCollection = _tmpClassSectionCollection_1
          } else {
            // A result pointing at a missing section throws `IllegalStateException` from `error`,
            // which fails the flow for its collector, so deleting referenced rows without their
            // results breaks this stream.
            error("Relationship item 'classSection' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'classSectionId' and entityColumn named 'id'.")
          }
          val _tmpStudentCollection: StudentEntity
          val _tmpKey_5: Long = _stmt.getLong(_columnIndexOfStudentId)
          // A missing student is treated the same way: the placeholder stays null and the next
          // line throws.
          val _tmpStudentCollection_1: StudentEntity? = _collectionstudent.get(_tmpKey_5)
          if (_tmpStudentCollection_1 != null) {
            _tmpStudentCollection = _tmpStudentCollection_1
          } else {
            // Like the section case, this throws rather than skipping the result, so one dangling
            // `studentId` stops the whole emission.
            error("Relationship item 'student' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'studentId' and entityColumn named 'id'.")
          }
          val _tmpActivityCollection: ActivityEntity
          val _tmpKey_6: Long = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpActivityCollection_1: ActivityEntity? = _collectionactivity.get(_tmpKey_6)
          if (_tmpActivityCollection_1 != null) {
            _tmpActivityCollection = _tmpActivityCollection_1
          } else {
            // A deleted activity with results still pointing at it ends the flow here with an
            // error.
            error("Relationship item 'activity' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'activityId' and entityColumn named 'id'.")
          }
          val _tmpQuestionCollection: QuestionEntity
          val _tmpKey_7: Long = _stmt.getLong(_columnIndexOfQuestionId)
          val _tmpQuestionCollection_1: QuestionEntity? = _collectionquestion.get(_tmpKey_7)
          if (_tmpQuestionCollection_1 != null) {
            _tmpQuestionCollection = _tmpQuestionCollection_1
          } else {
            // The same rule applies to questions: every result must reference an existing question
            // row.
            error("Relationship item 'question' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'questionId' and entityColumn named 'id'.")
          }
          // All four related rows are non-null by this point, because each missing one threw
          // above.
          _item =
              ResultWithDetails(_tmpResult,_tmpClassSectionCollection,_tmpStudentCollection,_tmpActivityCollection,_tmpQuestionCollection)
          _result.add(_item)
        }
        // Results come back in the SQL order, `approvedAtMillis` descending.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits queued checks with the same four attached rows, newest first, and re-queries whenever
   * any of the five listed tables changes.
   */
  public override fun observePendingChecksWithDetails(): Flow<List<PendingCheckWithDetails>> {
    // Ordered by creation time, latest first; ties have no defined order because there is no
    // second sort key.
    val _sql: String = "SELECT * FROM pending_checks ORDER BY createdAtMillis DESC"
    // Listing all five tables makes the queue refresh when a referenced student, activity or
    // question is edited.
    return createFlow(__db, true, arrayOf("class_sections", "students", "activities", "questions", "pending_checks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfQuestionId: Int = getColumnIndexOrThrow(_stmt, "questionId")
        val _columnIndexOfExtractedAnswer: Int = getColumnIndexOrThrow(_stmt, "extractedAnswer")
        val _columnIndexOfSuggestedScore: Int = getColumnIndexOrThrow(_stmt, "suggestedScore")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "maxScore")
        val _columnIndexOfStudentFeedback: Int = getColumnIndexOrThrow(_stmt, "studentFeedback")
        val _columnIndexOfTeacherNotes: Int = getColumnIndexOrThrow(_stmt, "teacherNotes")
        val _columnIndexOfScanQuality: Int = getColumnIndexOrThrow(_stmt, "scanQuality")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfRubricBreakdownConfig: Int = getColumnIndexOrThrow(_stmt, "rubricBreakdownConfig")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        // One nullable-value map per relation, filled by id like the result details query.
        val _collectionclassSection: LongSparseArray<ClassSectionEntity?> = LongSparseArray<ClassSectionEntity?>()
        val _collectionstudent: LongSparseArray<StudentEntity?> = LongSparseArray<StudentEntity?>()
        val _collectionactivity: LongSparseArray<ActivityEntity?> = LongSparseArray<ActivityEntity?>()
        val _collectionquestion: LongSparseArray<QuestionEntity?> = LongSparseArray<QuestionEntity?>()
        // Collects each referenced id once, whatever number of checks share it.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfClassSectionId)
          _collectionclassSection.put(_tmpKey, null)
          val _tmpKey_1: Long = _stmt.getLong(_columnIndexOfStudentId)
          _collectionstudent.put(_tmpKey_1, null)
          val _tmpKey_2: Long = _stmt.getLong(_columnIndexOfActivityId)
          _collectionactivity.put(_tmpKey_2, null)
          val _tmpKey_3: Long = _stmt.getLong(_columnIndexOfQuestionId)
          _collectionquestion.put(_tmpKey_3, null)
        }
        // Rewinds for the assembling pass after the key-collection pass.
        _stmt.reset()
        // Uses the same four id-based helpers as the results query, so both views resolve
        // relations identically.
        __fetchRelationshipclassSectionsAscomVallatoAppDataClassSectionEntity(_connection, _collectionclassSection)
        __fetchRelationshipstudentsAscomVallatoAppDataStudentEntity_1(_connection, _collectionstudent)
        __fetchRelationshipactivitiesAscomVallatoAppDataActivityEntity(_connection, _collectionactivity)
        __fetchRelationshipquestionsAscomVallatoAppDataQuestionEntity_1(_connection, _collectionquestion)
        val _result: MutableList<PendingCheckWithDetails> = mutableListOf<PendingCheckWithDetails>()
        while (_stmt.step()) {
          val _item: PendingCheckWithDetails
          val _tmpPendingCheck: PendingCheckEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpActivityId: Long
          _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpQuestionId: Long
          _tmpQuestionId = _stmt.getLong(_columnIndexOfQuestionId)
          val _tmpExtractedAnswer: String
          _tmpExtractedAnswer = _stmt.getText(_columnIndexOfExtractedAnswer)
          val _tmpSuggestedScore: Int
          _tmpSuggestedScore = _stmt.getLong(_columnIndexOfSuggestedScore).toInt()
          val _tmpMaxScore: Int
          _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          val _tmpStudentFeedback: String
          _tmpStudentFeedback = _stmt.getText(_columnIndexOfStudentFeedback)
          val _tmpTeacherNotes: String
          _tmpTeacherNotes = _stmt.getText(_columnIndexOfTeacherNotes)
          val _tmpScanQuality: String
          _tmpScanQuality = _stmt.getText(_columnIndexOfScanQuality)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpRubricBreakdownConfig: String
          _tmpRubricBreakdownConfig = _stmt.getText(_columnIndexOfRubricBreakdownConfig)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _tmpPendingCheck =
              PendingCheckEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpActivityId,_tmpQuestionId,_tmpExtractedAnswer,_tmpSuggestedScore,_tmpMaxScore,_tmpStudentFeedback,_tmpTeacherNotes,_tmpScanQuality,_tmpSourceType,_tmpSchoolYear,_tmpTerm,_tmpRubricBreakdownConfig,_tmpCreatedAtMillis)
          val _tmpClassSectionCollection: ClassSectionEntity
          val _tmpKey_4: Long = _stmt.getLong(_columnIndexOfClassSectionId)
          // Reads the section loaded for this check; if the helper found no row for the id, the
          // value is still null.
          val _tmpClassSectionCollection_1: ClassSectionEntity? = _collectionclassSection.get(_tmpKey_4)
          if (_tmpClassSectionCollection_1 != null) {
            _tmpClassSectionCollection = _tmpClassSectionCollection_1
          } else {
            // A check whose section no longer exists raises an error and the flow fails for its
            // collector.
            error("Relationship item 'classSection' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'classSectionId' and entityColumn named 'id'.")
          }
          val _tmpStudentCollection: StudentEntity
          val _tmpKey_5: Long = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpStudentCollection_1: StudentEntity? = _collectionstudent.get(_tmpKey_5)
          if (_tmpStudentCollection_1 != null) {
            _tmpStudentCollection = _tmpStudentCollection_1
          } else {
            // A missing student stops the emission here, as in the results query.
            error("Relationship item 'student' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'studentId' and entityColumn named 'id'.")
          }
          val _tmpActivityCollection: ActivityEntity
          val _tmpKey_6: Long = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpActivityCollection_1: ActivityEntity? = _collectionactivity.get(_tmpKey_6)
          if (_tmpActivityCollection_1 != null) {
            _tmpActivityCollection = _tmpActivityCollection_1
          } else {
            // A deleted activity still referenced by a queued check throws here.
            error("Relationship item 'activity' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'activityId' and entityColumn named 'id'.")
          }
          val _tmpQuestionCollection: QuestionEntity
          val _tmpKey_7: Long = _stmt.getLong(_columnIndexOfQuestionId)
          val _tmpQuestionCollection_1: QuestionEntity? = _collectionquestion.get(_tmpKey_7)
          if (_tmpQuestionCollection_1 != null) {
            _tmpQuestionCollection = _tmpQuestionCollection_1
          } else {
            // A missing question throws here; every pending check must point at an existing
            // question.
            error("Relationship item 'question' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'questionId' and entityColumn named 'id'.")
          }
          _item =
              PendingCheckWithDetails(_tmpPendingCheck,_tmpClassSectionCollection,_tmpStudentCollection,_tmpActivityCollection,_tmpQuestionCollection)
          _result.add(_item)
        }
        // Returns the assembled list in `createdAtMillis` descending order.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the settings row with id 1, or null when there is none, again after each change to
   * `app_settings`.
   */
  public override fun observeAppSettings(): Flow<AppSettingsEntity?> {
    // Only id 1 is read; rows with other ids written to this table never appear in this flow.
    val _sql: String = "SELECT * FROM app_settings WHERE id = 1"
    // No transaction is needed because a single statement reads a single table.
    return createFlow(__db, false, arrayOf("app_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfSubjectLanguage: Int = getColumnIndexOrThrow(_stmt, "subjectLanguage")
        // One `step` suffices because at most one row can have id 1.
        val _result: AppSettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpSubjectLanguage: String
          _tmpSubjectLanguage = _stmt.getText(_columnIndexOfSubjectLanguage)
          _result = AppSettingsEntity(_tmpId,_tmpSchoolYear,_tmpTerm,_tmpSubjectLanguage)
        } else {
          // Null means the row is absent, so the caller decides the defaults.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every class section once, in id order, without observing changes.
   */
  public override suspend fun getAllClassSections(): List<ClassSectionEntity> {
    // Ordering by id usually matches insertion order for auto-assigned keys, but ids set
    // explicitly through the insert adapters can break that.
    val _sql: String = "SELECT * FROM class_sections ORDER BY id"
    // Read-only connection, no transaction; the result is a snapshot taken when the call runs.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGradeLevel: Int = getColumnIndexOrThrow(_stmt, "gradeLevel")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfFeedbackLanguage: Int = getColumnIndexOrThrow(_stmt, "feedbackLanguage")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfWrittenWorksWeight: Int = getColumnIndexOrThrow(_stmt, "writtenWorksWeight")
        val _columnIndexOfPerformanceTasksWeight: Int = getColumnIndexOrThrow(_stmt, "performanceTasksWeight")
        val _columnIndexOfEndTermExamWeight: Int = getColumnIndexOrThrow(_stmt, "endTermExamWeight")
        val _columnIndexOfWrittenWorksMaxScores: Int = getColumnIndexOrThrow(_stmt, "writtenWorksMaxScores")
        val _columnIndexOfPerformanceTaskMaxScores: Int = getColumnIndexOrThrow(_stmt, "performanceTaskMaxScores")
        val _columnIndexOfExamMaxScores: Int = getColumnIndexOrThrow(_stmt, "examMaxScores")
        // No relation fetch happens here, so the sections come without students.
        val _result: MutableList<ClassSectionEntity> = mutableListOf<ClassSectionEntity>()
        while (_stmt.step()) {
          val _item: ClassSectionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpFeedbackLanguage: String
          _tmpFeedbackLanguage = _stmt.getText(_columnIndexOfFeedbackLanguage)
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpWrittenWorksWeight: Int
          _tmpWrittenWorksWeight = _stmt.getLong(_columnIndexOfWrittenWorksWeight).toInt()
          val _tmpPerformanceTasksWeight: Int
          _tmpPerformanceTasksWeight = _stmt.getLong(_columnIndexOfPerformanceTasksWeight).toInt()
          val _tmpEndTermExamWeight: Int
          _tmpEndTermExamWeight = _stmt.getLong(_columnIndexOfEndTermExamWeight).toInt()
          val _tmpWrittenWorksMaxScores: String
          _tmpWrittenWorksMaxScores = _stmt.getText(_columnIndexOfWrittenWorksMaxScores)
          val _tmpPerformanceTaskMaxScores: String
          _tmpPerformanceTaskMaxScores = _stmt.getText(_columnIndexOfPerformanceTaskMaxScores)
          val _tmpExamMaxScores: String
          _tmpExamMaxScores = _stmt.getText(_columnIndexOfExamMaxScores)
          _item =
              ClassSectionEntity(_tmpId,_tmpName,_tmpGradeLevel,_tmpSubject,_tmpSubjectName,_tmpFeedbackLanguage,_tmpPhotoPath,_tmpWrittenWorksWeight,_tmpPerformanceTasksWeight,_tmpEndTermExamWeight,_tmpWrittenWorksMaxScores,_tmpPerformanceTaskMaxScores,_tmpExamMaxScores)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one section by id and returns null when no row matches.
   */
  public override suspend fun getClassSection(classSectionId: Long): ClassSectionEntity? {
    val _sql: String = "SELECT * FROM class_sections WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single parameter is the id; placeholders are numbered from 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, classSectionId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGradeLevel: Int = getColumnIndexOrThrow(_stmt, "gradeLevel")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfFeedbackLanguage: Int = getColumnIndexOrThrow(_stmt, "feedbackLanguage")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfWrittenWorksWeight: Int = getColumnIndexOrThrow(_stmt, "writtenWorksWeight")
        val _columnIndexOfPerformanceTasksWeight: Int = getColumnIndexOrThrow(_stmt, "performanceTasksWeight")
        val _columnIndexOfEndTermExamWeight: Int = getColumnIndexOrThrow(_stmt, "endTermExamWeight")
        val _columnIndexOfWrittenWorksMaxScores: Int = getColumnIndexOrThrow(_stmt, "writtenWorksMaxScores")
        val _columnIndexOfPerformanceTaskMaxScores: Int = getColumnIndexOrThrow(_stmt, "performanceTaskMaxScores")
        val _columnIndexOfExamMaxScores: Int = getColumnIndexOrThrow(_stmt, "examMaxScores")
        // Nullable so a missing id becomes null instead of an exception.
        val _result: ClassSectionEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpFeedbackLanguage: String
          _tmpFeedbackLanguage = _stmt.getText(_columnIndexOfFeedbackLanguage)
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpWrittenWorksWeight: Int
          _tmpWrittenWorksWeight = _stmt.getLong(_columnIndexOfWrittenWorksWeight).toInt()
          val _tmpPerformanceTasksWeight: Int
          _tmpPerformanceTasksWeight = _stmt.getLong(_columnIndexOfPerformanceTasksWeight).toInt()
          val _tmpEndTermExamWeight: Int
          _tmpEndTermExamWeight = _stmt.getLong(_columnIndexOfEndTermExamWeight).toInt()
          val _tmpWrittenWorksMaxScores: String
          _tmpWrittenWorksMaxScores = _stmt.getText(_columnIndexOfWrittenWorksMaxScores)
          val _tmpPerformanceTaskMaxScores: String
          _tmpPerformanceTaskMaxScores = _stmt.getText(_columnIndexOfPerformanceTaskMaxScores)
          val _tmpExamMaxScores: String
          _tmpExamMaxScores = _stmt.getText(_columnIndexOfExamMaxScores)
          _result =
              ClassSectionEntity(_tmpId,_tmpName,_tmpGradeLevel,_tmpSubject,_tmpSubjectName,_tmpFeedbackLanguage,_tmpPhotoPath,_tmpWrittenWorksWeight,_tmpPerformanceTasksWeight,_tmpEndTermExamWeight,_tmpWrittenWorksMaxScores,_tmpPerformanceTaskMaxScores,_tmpExamMaxScores)
        } else {
          // No row for the id, so the result is null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds the setup for one section, school year and term, or null if none was saved.
   */
  public override suspend fun getClassRecordSetup(
    classSectionId: Long,
    schoolYear: String,
    term: String,
  ): ClassRecordSetupEntity? {
    // LIMIT 1 returns one row even if several match; without ORDER BY, which of several matching
    // rows comes back is not defined.
    val _sql: String = """
        SELECT * FROM class_record_setups
        WHERE classSectionId = ?
            AND schoolYear = ?
            AND term = ?
        LIMIT 1
        """
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The parameters follow the WHERE clause order: section id, then school year, then term.
        // All must match exactly, and text is compared as stored.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, classSectionId)
        _argIndex = 2
        _stmt.bindText(_argIndex, schoolYear)
        _argIndex = 3
        _stmt.bindText(_argIndex, term)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfWrittenWorksWeight: Int = getColumnIndexOrThrow(_stmt, "writtenWorksWeight")
        val _columnIndexOfPerformanceTasksWeight: Int = getColumnIndexOrThrow(_stmt, "performanceTasksWeight")
        val _columnIndexOfEndTermExamWeight: Int = getColumnIndexOrThrow(_stmt, "endTermExamWeight")
        val _columnIndexOfWrittenWorksMaxScores: Int = getColumnIndexOrThrow(_stmt, "writtenWorksMaxScores")
        val _columnIndexOfPerformanceTaskMaxScores: Int = getColumnIndexOrThrow(_stmt, "performanceTaskMaxScores")
        val _columnIndexOfExamMaxScores: Int = getColumnIndexOrThrow(_stmt, "examMaxScores")
        val _result: ClassRecordSetupEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpWrittenWorksWeight: Int
          _tmpWrittenWorksWeight = _stmt.getLong(_columnIndexOfWrittenWorksWeight).toInt()
          val _tmpPerformanceTasksWeight: Int
          _tmpPerformanceTasksWeight = _stmt.getLong(_columnIndexOfPerformanceTasksWeight).toInt()
          val _tmpEndTermExamWeight: Int
          _tmpEndTermExamWeight = _stmt.getLong(_columnIndexOfEndTermExamWeight).toInt()
          val _tmpWrittenWorksMaxScores: String
          _tmpWrittenWorksMaxScores = _stmt.getText(_columnIndexOfWrittenWorksMaxScores)
          val _tmpPerformanceTaskMaxScores: String
          _tmpPerformanceTaskMaxScores = _stmt.getText(_columnIndexOfPerformanceTaskMaxScores)
          val _tmpExamMaxScores: String
          _tmpExamMaxScores = _stmt.getText(_columnIndexOfExamMaxScores)
          _result =
              ClassRecordSetupEntity(_tmpId,_tmpClassSectionId,_tmpSchoolYear,_tmpTerm,_tmpWrittenWorksWeight,_tmpPerformanceTasksWeight,_tmpEndTermExamWeight,_tmpWrittenWorksMaxScores,_tmpPerformanceTaskMaxScores,_tmpExamMaxScores)
        } else {
          // Null when no setup exists for that combination.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all students across every section in id order, with no filtering by class.
   */
  public override suspend fun getAllStudents(): List<StudentEntity> {
    val _sql: String = "SELECT * FROM students ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentCode: Int = getColumnIndexOrThrow(_stmt, "studentCode")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _result: MutableList<StudentEntity> = mutableListOf<StudentEntity>()
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentCode: String
          _tmpStudentCode = _stmt.getText(_columnIndexOfStudentCode)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpSex: String
          _tmpSex = _stmt.getText(_columnIndexOfSex)
          // A stored NULL `photoPath` comes back as Kotlin null.
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          _item = StudentEntity(_tmpId,_tmpClassSectionId,_tmpStudentCode,_tmpFullName,_tmpSex,_tmpPhotoPath)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all activities in id order; unlike `observeActivitiesWithQuestions`, no questions are
   * attached and the call does not re-run on changes.
   */
  public override suspend fun getAllActivities(): List<ActivityEntity> {
    val _sql: String = "SELECT * FROM activities ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfActivityCode: Int = getColumnIndexOrThrow(_stmt, "activityCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfGradeLevel: Int = getColumnIndexOrThrow(_stmt, "gradeLevel")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "maxScore")
        val _columnIndexOfRubricConfig: Int = getColumnIndexOrThrow(_stmt, "rubricConfig")
        val _result: MutableList<ActivityEntity> = mutableListOf<ActivityEntity>()
        while (_stmt.step()) {
          val _item: ActivityEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpActivityCode: String
          _tmpActivityCode = _stmt.getText(_columnIndexOfActivityCode)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpMaxScore: Int
          _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          val _tmpRubricConfig: String
          _tmpRubricConfig = _stmt.getText(_columnIndexOfRubricConfig)
          _item =
              ActivityEntity(_tmpId,_tmpClassSectionId,_tmpActivityCode,_tmpTitle,_tmpSubject,_tmpGradeLevel,_tmpLanguage,_tmpSchoolYear,_tmpTerm,_tmpMaxScore,_tmpRubricConfig)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every question of every activity in id order, each carrying its `activityId`.
   */
  public override suspend fun getAllQuestions(): List<QuestionEntity> {
    val _sql: String = "SELECT * FROM questions ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfQuestionCode: Int = getColumnIndexOrThrow(_stmt, "questionCode")
        val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
        val _columnIndexOfExpectedIdeas: Int = getColumnIndexOrThrow(_stmt, "expectedIdeas")
        val _result: MutableList<QuestionEntity> = mutableListOf<QuestionEntity>()
        while (_stmt.step()) {
          val _item: QuestionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpActivityId: Long
          _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpQuestionCode: String
          _tmpQuestionCode = _stmt.getText(_columnIndexOfQuestionCode)
          val _tmpPrompt: String
          _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
          // `expectedIdeas` is the nullable column here; SQL NULL maps to Kotlin null.
          val _tmpExpectedIdeas: String?
          if (_stmt.isNull(_columnIndexOfExpectedIdeas)) {
            _tmpExpectedIdeas = null
          } else {
            _tmpExpectedIdeas = _stmt.getText(_columnIndexOfExpectedIdeas)
          }
          _item = QuestionEntity(_tmpId,_tmpActivityId,_tmpQuestionCode,_tmpPrompt,_tmpExpectedIdeas)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of all pending checks in id order, without the related rows the observed version
   * attaches.
   */
  public override suspend fun getAllPendingChecks(): List<PendingCheckEntity> {
    val _sql: String = "SELECT * FROM pending_checks ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfQuestionId: Int = getColumnIndexOrThrow(_stmt, "questionId")
        val _columnIndexOfExtractedAnswer: Int = getColumnIndexOrThrow(_stmt, "extractedAnswer")
        val _columnIndexOfSuggestedScore: Int = getColumnIndexOrThrow(_stmt, "suggestedScore")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "maxScore")
        val _columnIndexOfStudentFeedback: Int = getColumnIndexOrThrow(_stmt, "studentFeedback")
        val _columnIndexOfTeacherNotes: Int = getColumnIndexOrThrow(_stmt, "teacherNotes")
        val _columnIndexOfScanQuality: Int = getColumnIndexOrThrow(_stmt, "scanQuality")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfRubricBreakdownConfig: Int = getColumnIndexOrThrow(_stmt, "rubricBreakdownConfig")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<PendingCheckEntity> = mutableListOf<PendingCheckEntity>()
        while (_stmt.step()) {
          val _item: PendingCheckEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpActivityId: Long
          _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpQuestionId: Long
          _tmpQuestionId = _stmt.getLong(_columnIndexOfQuestionId)
          val _tmpExtractedAnswer: String
          _tmpExtractedAnswer = _stmt.getText(_columnIndexOfExtractedAnswer)
          val _tmpSuggestedScore: Int
          _tmpSuggestedScore = _stmt.getLong(_columnIndexOfSuggestedScore).toInt()
          val _tmpMaxScore: Int
          _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          val _tmpStudentFeedback: String
          _tmpStudentFeedback = _stmt.getText(_columnIndexOfStudentFeedback)
          val _tmpTeacherNotes: String
          _tmpTeacherNotes = _stmt.getText(_columnIndexOfTeacherNotes)
          val _tmpScanQuality: String
          _tmpScanQuality = _stmt.getText(_columnIndexOfScanQuality)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpRubricBreakdownConfig: String
          _tmpRubricBreakdownConfig = _stmt.getText(_columnIndexOfRubricBreakdownConfig)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item =
              PendingCheckEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpActivityId,_tmpQuestionId,_tmpExtractedAnswer,_tmpSuggestedScore,_tmpMaxScore,_tmpStudentFeedback,_tmpTeacherNotes,_tmpScanQuality,_tmpSourceType,_tmpSchoolYear,_tmpTerm,_tmpRubricBreakdownConfig,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every result row in id order, whatever its `approvalStatus`.
   */
  public override suspend fun getAllResults(): List<ResultEntity> {
    val _sql: String = "SELECT * FROM results ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
        val _columnIndexOfQuestionId: Int = getColumnIndexOrThrow(_stmt, "questionId")
        val _columnIndexOfStudentAnswer: Int = getColumnIndexOrThrow(_stmt, "studentAnswer")
        val _columnIndexOfSuggestedScore: Int = getColumnIndexOrThrow(_stmt, "suggestedScore")
        val _columnIndexOfFinalScore: Int = getColumnIndexOrThrow(_stmt, "finalScore")
        val _columnIndexOfMaxScore: Int = getColumnIndexOrThrow(_stmt, "maxScore")
        val _columnIndexOfPenmanshipPoints: Int = getColumnIndexOrThrow(_stmt, "penmanshipPoints")
        val _columnIndexOfPenmanshipFeedback: Int = getColumnIndexOrThrow(_stmt, "penmanshipFeedback")
        val _columnIndexOfTeacherNotes: Int = getColumnIndexOrThrow(_stmt, "teacherNotes")
        val _columnIndexOfStudentFeedback: Int = getColumnIndexOrThrow(_stmt, "studentFeedback")
        val _columnIndexOfApprovalStatus: Int = getColumnIndexOrThrow(_stmt, "approvalStatus")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfRubricBreakdownConfig: Int = getColumnIndexOrThrow(_stmt, "rubricBreakdownConfig")
        val _columnIndexOfApprovedAtMillis: Int = getColumnIndexOrThrow(_stmt, "approvedAtMillis")
        val _result: MutableList<ResultEntity> = mutableListOf<ResultEntity>()
        while (_stmt.step()) {
          val _item: ResultEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpActivityId: Long
          _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpQuestionId: Long
          _tmpQuestionId = _stmt.getLong(_columnIndexOfQuestionId)
          val _tmpStudentAnswer: String
          _tmpStudentAnswer = _stmt.getText(_columnIndexOfStudentAnswer)
          val _tmpSuggestedScore: Int
          _tmpSuggestedScore = _stmt.getLong(_columnIndexOfSuggestedScore).toInt()
          val _tmpFinalScore: Int
          _tmpFinalScore = _stmt.getLong(_columnIndexOfFinalScore).toInt()
          val _tmpMaxScore: Int
          _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          val _tmpPenmanshipPoints: Int
          _tmpPenmanshipPoints = _stmt.getLong(_columnIndexOfPenmanshipPoints).toInt()
          val _tmpPenmanshipFeedback: String
          _tmpPenmanshipFeedback = _stmt.getText(_columnIndexOfPenmanshipFeedback)
          val _tmpTeacherNotes: String
          _tmpTeacherNotes = _stmt.getText(_columnIndexOfTeacherNotes)
          val _tmpStudentFeedback: String
          _tmpStudentFeedback = _stmt.getText(_columnIndexOfStudentFeedback)
          val _tmpApprovalStatus: String
          _tmpApprovalStatus = _stmt.getText(_columnIndexOfApprovalStatus)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpRubricBreakdownConfig: String
          _tmpRubricBreakdownConfig = _stmt.getText(_columnIndexOfRubricBreakdownConfig)
          val _tmpApprovedAtMillis: Long
          _tmpApprovedAtMillis = _stmt.getLong(_columnIndexOfApprovedAtMillis)
          _item =
              ResultEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpActivityId,_tmpQuestionId,_tmpStudentAnswer,_tmpSuggestedScore,_tmpFinalScore,_tmpMaxScore,_tmpPenmanshipPoints,_tmpPenmanshipFeedback,_tmpTeacherNotes,_tmpStudentFeedback,_tmpApprovalStatus,_tmpSchoolYear,_tmpTerm,_tmpRubricBreakdownConfig,_tmpApprovedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The same query as `observeAllAttendanceRecords`, but run once.
   */
  public override suspend fun getAllAttendanceRecords(): List<AttendanceRecordEntity> {
    // `attendanceDate` is stored as text and sorted as text, latest string first; within one date,
    // records come in ascending id order.
    val _sql: String = "SELECT * FROM attendance_records ORDER BY attendanceDate DESC, id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfRecordedAtMillis: Int = getColumnIndexOrThrow(_stmt, "recordedAtMillis")
        val _result: MutableList<AttendanceRecordEntity> = mutableListOf<AttendanceRecordEntity>()
        while (_stmt.step()) {
          val _item: AttendanceRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpAttendanceDate: String
          _tmpAttendanceDate = _stmt.getText(_columnIndexOfAttendanceDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpRecordedAtMillis: Long
          _tmpRecordedAtMillis = _stmt.getLong(_columnIndexOfRecordedAtMillis)
          _item =
              AttendanceRecordEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpAttendanceDate,_tmpStatus,_tmpRemarks,_tmpRecordedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Most recently updated records come first, and for equal timestamps the higher id comes first.
   */
  public override suspend fun getAllLearnerRecords(): List<LearnerRecordEntity> {
    val _sql: String = "SELECT * FROM learner_records ORDER BY updatedAtMillis DESC, id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfWrittenWorksScores: Int = getColumnIndexOrThrow(_stmt, "writtenWorksScores")
        val _columnIndexOfPerformanceTaskScores: Int = getColumnIndexOrThrow(_stmt, "performanceTaskScores")
        val _columnIndexOfSummativeTestScores: Int = getColumnIndexOrThrow(_stmt, "summativeTestScores")
        val _columnIndexOfEndTermExamScore: Int = getColumnIndexOrThrow(_stmt, "endTermExamScore")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updatedAtMillis")
        val _result: MutableList<LearnerRecordEntity> = mutableListOf<LearnerRecordEntity>()
        while (_stmt.step()) {
          val _item: LearnerRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpWrittenWorksScores: String
          _tmpWrittenWorksScores = _stmt.getText(_columnIndexOfWrittenWorksScores)
          val _tmpPerformanceTaskScores: String
          _tmpPerformanceTaskScores = _stmt.getText(_columnIndexOfPerformanceTaskScores)
          val _tmpSummativeTestScores: String
          _tmpSummativeTestScores = _stmt.getText(_columnIndexOfSummativeTestScores)
          val _tmpEndTermExamScore: String
          _tmpEndTermExamScore = _stmt.getText(_columnIndexOfEndTermExamScore)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _item =
              LearnerRecordEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpSchoolYear,_tmpTerm,_tmpWrittenWorksScores,_tmpPerformanceTaskScores,_tmpSummativeTestScores,_tmpEndTermExamScore,_tmpUpdatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all exams in id order, as a one-shot snapshot.
   */
  public override suspend fun getAllExams(): List<ExamEntity> {
    val _sql: String = "SELECT * FROM exams ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfExamCode: Int = getColumnIndexOrThrow(_stmt, "examCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfGradeLevel: Int = getColumnIndexOrThrow(_stmt, "gradeLevel")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfItemCount: Int = getColumnIndexOrThrow(_stmt, "itemCount")
        val _columnIndexOfChoiceCount: Int = getColumnIndexOrThrow(_stmt, "choiceCount")
        val _columnIndexOfAnswerKeyConfig: Int = getColumnIndexOrThrow(_stmt, "answerKeyConfig")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<ExamEntity> = mutableListOf<ExamEntity>()
        while (_stmt.step()) {
          val _item: ExamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpExamCode: String
          _tmpExamCode = _stmt.getText(_columnIndexOfExamCode)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpChoiceCount: Int
          _tmpChoiceCount = _stmt.getLong(_columnIndexOfChoiceCount).toInt()
          val _tmpAnswerKeyConfig: String
          _tmpAnswerKeyConfig = _stmt.getText(_columnIndexOfAnswerKeyConfig)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item =
              ExamEntity(_tmpId,_tmpClassSectionId,_tmpExamCode,_tmpTitle,_tmpSubject,_tmpGradeLevel,_tmpSchoolYear,_tmpTerm,_tmpItemCount,_tmpChoiceCount,_tmpAnswerKeyConfig,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every exam result in id order.
   */
  public override suspend fun getAllExamResults(): List<ExamResultEntity> {
    val _sql: String = "SELECT * FROM exam_results ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfExamId: Int = getColumnIndexOrThrow(_stmt, "examId")
        val _columnIndexOfRawAnswersConfig: Int = getColumnIndexOrThrow(_stmt, "rawAnswersConfig")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfItemCount: Int = getColumnIndexOrThrow(_stmt, "itemCount")
        val _columnIndexOfCheckedAtMillis: Int = getColumnIndexOrThrow(_stmt, "checkedAtMillis")
        val _result: MutableList<ExamResultEntity> = mutableListOf<ExamResultEntity>()
        while (_stmt.step()) {
          val _item: ExamResultEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpExamId: Long
          _tmpExamId = _stmt.getLong(_columnIndexOfExamId)
          val _tmpRawAnswersConfig: String
          _tmpRawAnswersConfig = _stmt.getText(_columnIndexOfRawAnswersConfig)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpCheckedAtMillis: Long
          _tmpCheckedAtMillis = _stmt.getLong(_columnIndexOfCheckedAtMillis)
          _item =
              ExamResultEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpExamId,_tmpRawAnswersConfig,_tmpScore,_tmpItemCount,_tmpCheckedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every settings row, not only id 1, so callers can see rows that `observeAppSettings`
   * ignores.
   */
  public override suspend fun getAllAppSettings(): List<AppSettingsEntity> {
    val _sql: String = "SELECT * FROM app_settings ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfSubjectLanguage: Int = getColumnIndexOrThrow(_stmt, "subjectLanguage")
        val _result: MutableList<AppSettingsEntity> = mutableListOf<AppSettingsEntity>()
        while (_stmt.step()) {
          val _item: AppSettingsEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpSubjectLanguage: String
          _tmpSubjectLanguage = _stmt.getText(_columnIndexOfSubjectLanguage)
          _item = AppSettingsEntity(_tmpId,_tmpSchoolYear,_tmpTerm,_tmpSubjectLanguage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one class's attendance for one date and re-runs on any change to `attendance_records`,
   * including changes to other classes or dates.
   */
  public override fun observeAttendanceForClassDate(classSectionId: Long, attendanceDate: String):
      Flow<List<AttendanceRecordEntity>> {
    // Both filters must match exactly: the date text is compared as stored, so it must use the
    // same format the records were written with.
    val _sql: String = "SELECT * FROM attendance_records WHERE classSectionId = ? AND attendanceDate = ? ORDER BY id ASC"
    // Without a transaction; the single-table query needs none.
    return createFlow(__db, false, arrayOf("attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameter 1 is the section id and parameter 2 is the date text, matching the WHERE
        // clause order.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, classSectionId)
        _argIndex = 2
        _stmt.bindText(_argIndex, attendanceDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfRecordedAtMillis: Int = getColumnIndexOrThrow(_stmt, "recordedAtMillis")
        val _result: MutableList<AttendanceRecordEntity> = mutableListOf<AttendanceRecordEntity>()
        while (_stmt.step()) {
          val _item: AttendanceRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpAttendanceDate: String
          _tmpAttendanceDate = _stmt.getText(_columnIndexOfAttendanceDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpRecordedAtMillis: Long
          _tmpRecordedAtMillis = _stmt.getLong(_columnIndexOfRecordedAtMillis)
          _item =
              AttendanceRecordEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpAttendanceDate,_tmpStatus,_tmpRemarks,_tmpRecordedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every attendance record, again after each change to the table, in the same order as
   * `getAllAttendanceRecords`.
   */
  public override fun observeAllAttendanceRecords(): Flow<List<AttendanceRecordEntity>> {
    val _sql: String = "SELECT * FROM attendance_records ORDER BY attendanceDate DESC, id ASC"
    return createFlow(__db, false, arrayOf("attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfRecordedAtMillis: Int = getColumnIndexOrThrow(_stmt, "recordedAtMillis")
        val _result: MutableList<AttendanceRecordEntity> = mutableListOf<AttendanceRecordEntity>()
        while (_stmt.step()) {
          val _item: AttendanceRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpAttendanceDate: String
          _tmpAttendanceDate = _stmt.getText(_columnIndexOfAttendanceDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpRecordedAtMillis: Long
          _tmpRecordedAtMillis = _stmt.getLong(_columnIndexOfRecordedAtMillis)
          _item =
              AttendanceRecordEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpAttendanceDate,_tmpStatus,_tmpRemarks,_tmpRecordedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all learner records, latest update first, each time `learner_records` changes.
   */
  public override fun observeLearnerRecords(): Flow<List<LearnerRecordEntity>> {
    val _sql: String = "SELECT * FROM learner_records ORDER BY updatedAtMillis DESC, id DESC"
    return createFlow(__db, false, arrayOf("learner_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfWrittenWorksScores: Int = getColumnIndexOrThrow(_stmt, "writtenWorksScores")
        val _columnIndexOfPerformanceTaskScores: Int = getColumnIndexOrThrow(_stmt, "performanceTaskScores")
        val _columnIndexOfSummativeTestScores: Int = getColumnIndexOrThrow(_stmt, "summativeTestScores")
        val _columnIndexOfEndTermExamScore: Int = getColumnIndexOrThrow(_stmt, "endTermExamScore")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updatedAtMillis")
        val _result: MutableList<LearnerRecordEntity> = mutableListOf<LearnerRecordEntity>()
        while (_stmt.step()) {
          val _item: LearnerRecordEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpWrittenWorksScores: String
          _tmpWrittenWorksScores = _stmt.getText(_columnIndexOfWrittenWorksScores)
          val _tmpPerformanceTaskScores: String
          _tmpPerformanceTaskScores = _stmt.getText(_columnIndexOfPerformanceTaskScores)
          val _tmpSummativeTestScores: String
          _tmpSummativeTestScores = _stmt.getText(_columnIndexOfSummativeTestScores)
          val _tmpEndTermExamScore: String
          _tmpEndTermExamScore = _stmt.getText(_columnIndexOfEndTermExamScore)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _item =
              LearnerRecordEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpSchoolYear,_tmpTerm,_tmpWrittenWorksScores,_tmpPerformanceTaskScores,_tmpSummativeTestScores,_tmpEndTermExamScore,_tmpUpdatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Newest exams first; when creation times tie, `examCode` descending breaks the tie as text, and
   * id descending settles any remaining tie.
   */
  public override fun observeExams(): Flow<List<ExamEntity>> {
    val _sql: String = "SELECT * FROM exams ORDER BY createdAtMillis DESC, examCode DESC, id DESC"
    // Watches only `exams`, so new exam results do not trigger a re-query here.
    return createFlow(__db, false, arrayOf("exams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfExamCode: Int = getColumnIndexOrThrow(_stmt, "examCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfGradeLevel: Int = getColumnIndexOrThrow(_stmt, "gradeLevel")
        val _columnIndexOfSchoolYear: Int = getColumnIndexOrThrow(_stmt, "schoolYear")
        val _columnIndexOfTerm: Int = getColumnIndexOrThrow(_stmt, "term")
        val _columnIndexOfItemCount: Int = getColumnIndexOrThrow(_stmt, "itemCount")
        val _columnIndexOfChoiceCount: Int = getColumnIndexOrThrow(_stmt, "choiceCount")
        val _columnIndexOfAnswerKeyConfig: Int = getColumnIndexOrThrow(_stmt, "answerKeyConfig")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<ExamEntity> = mutableListOf<ExamEntity>()
        while (_stmt.step()) {
          val _item: ExamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpExamCode: String
          _tmpExamCode = _stmt.getText(_columnIndexOfExamCode)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpChoiceCount: Int
          _tmpChoiceCount = _stmt.getLong(_columnIndexOfChoiceCount).toInt()
          val _tmpAnswerKeyConfig: String
          _tmpAnswerKeyConfig = _stmt.getText(_columnIndexOfAnswerKeyConfig)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item =
              ExamEntity(_tmpId,_tmpClassSectionId,_tmpExamCode,_tmpTitle,_tmpSubject,_tmpGradeLevel,_tmpSchoolYear,_tmpTerm,_tmpItemCount,_tmpChoiceCount,_tmpAnswerKeyConfig,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits exam results, latest check first with higher ids ahead on equal times, re-running on
   * each `exam_results` change.
   */
  public override fun observeExamResults(): Flow<List<ExamResultEntity>> {
    val _sql: String = "SELECT * FROM exam_results ORDER BY checkedAtMillis DESC, id DESC"
    return createFlow(__db, false, arrayOf("exam_results")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClassSectionId: Int = getColumnIndexOrThrow(_stmt, "classSectionId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfExamId: Int = getColumnIndexOrThrow(_stmt, "examId")
        val _columnIndexOfRawAnswersConfig: Int = getColumnIndexOrThrow(_stmt, "rawAnswersConfig")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfItemCount: Int = getColumnIndexOrThrow(_stmt, "itemCount")
        val _columnIndexOfCheckedAtMillis: Int = getColumnIndexOrThrow(_stmt, "checkedAtMillis")
        val _result: MutableList<ExamResultEntity> = mutableListOf<ExamResultEntity>()
        while (_stmt.step()) {
          val _item: ExamResultEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentId: Long
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId)
          val _tmpExamId: Long
          _tmpExamId = _stmt.getLong(_columnIndexOfExamId)
          val _tmpRawAnswersConfig: String
          _tmpRawAnswersConfig = _stmt.getText(_columnIndexOfRawAnswersConfig)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpCheckedAtMillis: Long
          _tmpCheckedAtMillis = _stmt.getLong(_columnIndexOfCheckedAtMillis)
          _item =
              ExamResultEntity(_tmpId,_tmpClassSectionId,_tmpStudentId,_tmpExamId,_tmpRawAnswersConfig,_tmpScore,_tmpItemCount,_tmpCheckedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every activity row; as with `countClasses`, 0 is returned if no row comes back.
   */
  public override suspend fun countActivities(): Int {
    val _sql: String = "SELECT COUNT(*) FROM activities"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the `results` rows for one student and activity pair. The WHERE clause does not look at
   * `approvalStatus`, so every stored result row for the pair counts.
   */
  public override suspend fun countApprovedOutput(studentId: Long, activityId: Long): Int {
    // The student id binds to parameter 1 and the activity id to parameter 2.
    val _sql: String = "SELECT COUNT(*) FROM results WHERE studentId = ? AND activityId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, activityId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the id of one pending check for the student and activity pair, or null when none
   * exists.
   */
  public override suspend fun findPendingOutputId(studentId: Long, activityId: Long): Long? {
    // LIMIT 1 without ORDER BY: with several matching checks, any one of their ids may be
    // returned.
    val _sql: String = "SELECT id FROM pending_checks WHERE studentId = ? AND activityId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, activityId)
        // Null both when no row matches and, in principle, when the selected id column is NULL.
        val _result: Long?
        if (_stmt.step()) {
          // `isNull` is checked before `getLong`, so a NULL value is not read as 0.
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rewrites a section's descriptive fields by id; weights, max scores and photo are left alone.
   * An id with no row updates nothing and raises no error.
   */
  public override suspend fun updateClassSection(
    classSectionId: Long,
    name: String,
    gradeLevel: String,
    subjectName: String,
    feedbackLanguage: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        UPDATE class_sections
        SET name = ?,
            gradeLevel = ?,
            subject = ?,
            subjectName = ?,
            feedbackLanguage = ?
        WHERE id = ?
        """
    // The statement is prepared inside the write transaction that `performSuspending(__db, false,
    // true)` opened.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, name)
      _argIndex = 2
      _stmt.bindText(_argIndex, gradeLevel)
      // Both subject and subjectName columns take the subjectName argument
      _argIndex = 3
      _stmt.bindText(_argIndex, subjectName)
      _argIndex = 4
      _stmt.bindText(_argIndex, subjectName)
      _argIndex = 5
      _stmt.bindText(_argIndex, feedbackLanguage)
      _argIndex = 6
      _stmt.bindLong(_argIndex, classSectionId)
      // A single `step` runs the UPDATE; the number of changed rows is not returned to the caller.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the section row by id. Whatever happens to its students, activities or results depends
   * on the schema's constraints, not on this statement.
   */
  public override suspend fun deleteClassSection(classSectionId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM class_sections WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, classSectionId)
      // A missing id deletes nothing and reports nothing.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes one student by id; results and pending checks that point at the student make the
   * detail flows throw when they next run.
   */
  public override suspend fun deleteStudent(studentId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM students WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, studentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets or clears a student's photo; passing null stores SQL NULL.
   */
  public override suspend fun updateStudentPhoto(studentId: Long, photoPath: String?): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE students SET photoPath = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // SQL NULL is bound explicitly for a null path, since `bindText` needs a non-null string.
      if (photoPath == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, photoPath)
      }
      _argIndex = 2
      _stmt.bindLong(_argIndex, studentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes only the student's full name; because `students` is watched by the class and detail
   * flows, they emit again.
   */
  public override suspend fun updateStudentName(studentId: Long, fullName: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE students SET fullName = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, fullName)
      _argIndex = 2
      _stmt.bindLong(_argIndex, studentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets or clears the section photo with the same null handling as the student photo.
   */
  public override suspend fun updateClassSectionPhoto(classSectionId: Long, photoPath: String?): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE class_sections SET photoPath = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (photoPath == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, photoPath)
      }
      _argIndex = 2
      _stmt.bindLong(_argIndex, classSectionId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes the three weights on the `class_sections` row, not on `class_record_setups`, so saved
   * per-term setups keep their own weights.
   */
  public override suspend fun updateClassRecordWeights(
    classSectionId: Long,
    writtenWorksWeight: Int,
    performanceTasksWeight: Int,
    endTermExamWeight: Int,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        UPDATE class_sections
        SET writtenWorksWeight = ?,
            performanceTasksWeight = ?,
            endTermExamWeight = ?
        WHERE id = ?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Weights are bound in SET order (written works, performance tasks, exam), with the section
      // id last for the WHERE clause.
      _stmt.bindLong(_argIndex, writtenWorksWeight.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, performanceTasksWeight.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, endTermExamWeight.toLong())
      _argIndex = 4
      _stmt.bindLong(_argIndex, classSectionId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Replaces the three max-score texts on a section row; the text contents are stored exactly as
   * passed in.
   */
  public override suspend fun updateClassSectionMaxScores(
    classSectionId: Long,
    writtenWorksMaxScores: String,
    performanceTaskMaxScores: String,
    examMaxScores: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        UPDATE class_sections
        SET writtenWorksMaxScores = ?,
            performanceTaskMaxScores = ?,
            examMaxScores = ?
        WHERE id = ?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, writtenWorksMaxScores)
      _argIndex = 2
      _stmt.bindText(_argIndex, performanceTaskMaxScores)
      _argIndex = 3
      _stmt.bindText(_argIndex, examMaxScores)
      _argIndex = 4
      _stmt.bindLong(_argIndex, classSectionId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Gives every exam whose id is in `examIds` the same answer key in one statement.
   */
  public override suspend fun updateExamAnswerKey(examIds: List<Long>, answerKeyConfig: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE exams SET answerKeyConfig = ? WHERE id IN (")
    val _inputSize: Int = examIds.size
    // Adds one placeholder per id: for `examIds` [4, 9] the SQL ends `IN (?,?)`, the key binds to
    // 1, 4 to 2 and 9 to 3. SQLite accepts an empty `IN ()`, so an empty list updates nothing.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The answer key comes first because its `?` precedes the IN list in the SQL text.
      _stmt.bindText(_argIndex, answerKeyConfig)
      _argIndex = 2
      // Ids are bound in list order starting at parameter 2; a duplicate id simply appears twice
      // in the list.
      for (_item: Long in examIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      // One step updates all matching exams together.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Overwrites only the stored score of one exam result; `itemCount` and the raw answers stay as
   * they were.
   */
  public override suspend fun updateExamResultScore(resultId: Long, score: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE exam_results SET score = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, score.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, resultId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Edits an activity's title, max score and rubric; its code, subject, term and questions are
   * untouched.
   */
  public override suspend fun updateActivity(
    activityId: Long,
    title: String,
    maxScore: Int,
    rubricConfig: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        UPDATE activities
        SET title = ?,
            maxScore = ?,
            rubricConfig = ?
        WHERE id = ?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, title)
      _argIndex = 2
      _stmt.bindLong(_argIndex, maxScore.toLong())
      _argIndex = 3
      _stmt.bindText(_argIndex, rubricConfig)
      _argIndex = 4
      // The activity id binds last, to the WHERE placeholder after the three SET values.
      _stmt.bindLong(_argIndex, activityId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every question belonging to one activity in a single statement.
   */
  public override suspend fun deleteQuestionsForActivity(activityId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM questions WHERE activityId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, activityId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes one activity row by id; its questions are removed only if a separate delete or the
   * schema does so.
   */
  public override suspend fun deleteActivity(activityId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM activities WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, activityId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes one queued check by id; a missing id deletes nothing.
   */
  public override suspend fun deletePendingCheck(pendingCheckId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_checks WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, pendingCheckId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Updates a result's final score, penmanship points and feedback texts; `suggestedScore`,
   * `approvalStatus`, `approvedAtMillis` and `teacherNotes` keep their stored values.
   */
  public override suspend fun updateResult(
    resultId: Long,
    finalScore: Int,
    penmanshipPoints: Int,
    penmanshipFeedback: String,
    studentFeedback: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        UPDATE results
        SET finalScore = ?,
            penmanshipPoints = ?,
            penmanshipFeedback = ?,
            studentFeedback = ?
        WHERE id = ?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, finalScore.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, penmanshipPoints.toLong())
      _argIndex = 3
      _stmt.bindText(_argIndex, penmanshipFeedback)
      _argIndex = 4
      _stmt.bindText(_argIndex, studentFeedback)
      _argIndex = 5
      // The result id binds to parameter 5, after the four SET values.
      _stmt.bindLong(_argIndex, resultId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills the lists in `_map` with students whose `classSectionId` is one of the map's keys. It
   * adds to the existing lists and returns nothing.
   */
  private fun __fetchRelationshipstudentsAscomVallatoAppDataStudentEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<StudentEntity>>) {
    // No section ids means no query is run.
    if (_map.isEmpty()) {
      return
    }
    // More than 999 keys are split into batches of at most 999, each passed back into this method,
    // which keeps every statement within the 999 bound parameters that older SQLite builds allow.
    // For example, 2,100 ids become batches of 999, 999 and 102. The `true` flag marks the map
    // values as lists.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipstudentsAscomVallatoAppDataStudentEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Columns are named explicitly in a fixed order, which is what lets the column indexes below
    // be hard-coded.
    _stringBuilder.append("SELECT `id`,`classSectionId`,`studentCode`,`fullName`,`sex`,`photoPath` FROM `students` WHERE `classSectionId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in the map's ascending order; only the set of ids matters to the IN list.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // `getColumnIndex` returns -1 for a missing column; in that case the method returns early,
      // leaving the lists empty, and `finally` still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "classSectionId")
      if (_itemKeyIndex == -1) {
        return
      }
      // These indexes follow the SELECT list above; changing that list means changing them too.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfClassSectionId: Int = 1
      val _columnIndexOfStudentCode: Int = 2
      val _columnIndexOfFullName: Int = 3
      val _columnIndexOfSex: Int = 4
      val _columnIndexOfPhotoPath: Int = 5
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Looks up the list for the student's section; a key that is not in the map yields null
        // and the row is skipped.
        val _tmpRelation: MutableList<StudentEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: StudentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentCode: String
          _tmpStudentCode = _stmt.getText(_columnIndexOfStudentCode)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpSex: String
          _tmpSex = _stmt.getText(_columnIndexOfSex)
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          _item_1 = StudentEntity(_tmpId,_tmpClassSectionId,_tmpStudentCode,_tmpFullName,_tmpSex,_tmpPhotoPath)
          // Within a section, students appear in whatever order the relation query returns them,
          // because it has no ORDER BY.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills each activity's question list from `questions` rows whose `activityId` is among the
   * map's keys.
   */
  private fun __fetchRelationshipquestionsAscomVallatoAppDataQuestionEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<QuestionEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    // Same batching as the student list helper: each batch holds at most 999 ids and is fetched by
    // this method.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipquestionsAscomVallatoAppDataQuestionEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Selects the five question columns in a fixed order, matching the indexes 0 to 4 used below.
    _stringBuilder.append("SELECT `id`,`activityId`,`questionCode`,`prompt`,`expectedIdeas` FROM `questions` WHERE `activityId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // Returns early with empty lists if `activityId` is somehow missing from the result columns.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "activityId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfActivityId: Int = 1
      val _columnIndexOfQuestionCode: Int = 2
      val _columnIndexOfPrompt: Int = 3
      val _columnIndexOfExpectedIdeas: Int = 4
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Null means this activity id was not requested, and the question is skipped.
        val _tmpRelation: MutableList<QuestionEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: QuestionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpActivityId: Long
          _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpQuestionCode: String
          _tmpQuestionCode = _stmt.getText(_columnIndexOfQuestionCode)
          val _tmpPrompt: String
          _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
          val _tmpExpectedIdeas: String?
          if (_stmt.isNull(_columnIndexOfExpectedIdeas)) {
            _tmpExpectedIdeas = null
          } else {
            _tmpExpectedIdeas = _stmt.getText(_columnIndexOfExpectedIdeas)
          }
          _item_1 = QuestionEntity(_tmpId,_tmpActivityId,_tmpQuestionCode,_tmpPrompt,_tmpExpectedIdeas)
          // Appends to the list shared with the caller's map, so the caller sees it without any
          // return value.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Resolves class section ids to entities for the detail queries, replacing each null placeholder
   * in `_map` with the row found.
   */
  private fun __fetchRelationshipclassSectionsAscomVallatoAppDataClassSectionEntity(_connection: SQLiteConnection, _map: LongSparseArray<ClassSectionEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      // `false` tells the batching helper that each value is a single entity rather than a list.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipclassSectionsAscomVallatoAppDataClassSectionEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Matches on `id` rather than a parent column, since each key here is a section's own primary
    // id.
    _stringBuilder.append("SELECT `id`,`name`,`gradeLevel`,`subject`,`subjectName`,`feedbackLanguage`,`photoPath`,`writtenWorksWeight`,`performanceTasksWeight`,`endTermExamWeight`,`writtenWorksMaxScores`,`performanceTaskMaxScores`,`examMaxScores` FROM `class_sections` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds each distinct section id once, starting at parameter 1.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // Returns early if no `id` column is present; every placeholder then stays null and the
      // caller's non-null check throws.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfName: Int = 1
      val _columnIndexOfGradeLevel: Int = 2
      val _columnIndexOfSubject: Int = 3
      val _columnIndexOfSubjectName: Int = 4
      val _columnIndexOfFeedbackLanguage: Int = 5
      val _columnIndexOfPhotoPath: Int = 6
      val _columnIndexOfWrittenWorksWeight: Int = 7
      val _columnIndexOfPerformanceTasksWeight: Int = 8
      val _columnIndexOfEndTermExamWeight: Int = 9
      val _columnIndexOfWrittenWorksMaxScores: Int = 10
      val _columnIndexOfPerformanceTaskMaxScores: Int = 11
      val _columnIndexOfExamMaxScores: Int = 12
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Only ids that were requested are stored; the check guards against rows outside the key
        // set.
        if (_map.containsKey(_tmpKey)) {
          val _tmpRelation: ClassSectionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpSubjectName: String
          _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          val _tmpFeedbackLanguage: String
          _tmpFeedbackLanguage = _stmt.getText(_columnIndexOfFeedbackLanguage)
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpWrittenWorksWeight: Int
          _tmpWrittenWorksWeight = _stmt.getLong(_columnIndexOfWrittenWorksWeight).toInt()
          val _tmpPerformanceTasksWeight: Int
          _tmpPerformanceTasksWeight = _stmt.getLong(_columnIndexOfPerformanceTasksWeight).toInt()
          val _tmpEndTermExamWeight: Int
          _tmpEndTermExamWeight = _stmt.getLong(_columnIndexOfEndTermExamWeight).toInt()
          val _tmpWrittenWorksMaxScores: String
          _tmpWrittenWorksMaxScores = _stmt.getText(_columnIndexOfWrittenWorksMaxScores)
          val _tmpPerformanceTaskMaxScores: String
          _tmpPerformanceTaskMaxScores = _stmt.getText(_columnIndexOfPerformanceTaskMaxScores)
          val _tmpExamMaxScores: String
          _tmpExamMaxScores = _stmt.getText(_columnIndexOfExamMaxScores)
          _tmpRelation =
              ClassSectionEntity(_tmpId,_tmpName,_tmpGradeLevel,_tmpSubject,_tmpSubjectName,_tmpFeedbackLanguage,_tmpPhotoPath,_tmpWrittenWorksWeight,_tmpPerformanceTasksWeight,_tmpEndTermExamWeight,_tmpWrittenWorksMaxScores,_tmpPerformanceTaskMaxScores,_tmpExamMaxScores)
          // Replaces the null placeholder with the loaded section; an id with no row keeps its
          // null.
          _map.put(_tmpKey, _tmpRelation)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Resolves student ids to single students for the detail queries. Unlike the list helper above,
   * it matches on `id` and stores one entity per key.
   */
  private fun __fetchRelationshipstudentsAscomVallatoAppDataStudentEntity_1(_connection: SQLiteConnection, _map: LongSparseArray<StudentEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      // Batches more than 999 student ids, treating each value as a single entity.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipstudentsAscomVallatoAppDataStudentEntity_1(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Same column list as the class-list student helper, but filtered by the student's own id.
    _stringBuilder.append("SELECT `id`,`classSectionId`,`studentCode`,`fullName`,`sex`,`photoPath` FROM `students` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // If `id` is missing from the result columns, the method returns with the placeholders
      // unfilled.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfClassSectionId: Int = 1
      val _columnIndexOfStudentCode: Int = 2
      val _columnIndexOfFullName: Int = 3
      val _columnIndexOfSex: Int = 4
      val _columnIndexOfPhotoPath: Int = 5
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _tmpRelation: StudentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpStudentCode: String
          _tmpStudentCode = _stmt.getText(_columnIndexOfStudentCode)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpSex: String
          _tmpSex = _stmt.getText(_columnIndexOfSex)
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          _tmpRelation = StudentEntity(_tmpId,_tmpClassSectionId,_tmpStudentCode,_tmpFullName,_tmpSex,_tmpPhotoPath)
          // Each found student replaces its placeholder; ids without a row stay null and make the
          // caller throw.
          _map.put(_tmpKey, _tmpRelation)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Resolves activity ids to activities for the result and pending check details, filling
   * placeholders in `_map`.
   */
  private fun __fetchRelationshipactivitiesAscomVallatoAppDataActivityEntity(_connection: SQLiteConnection, _map: LongSparseArray<ActivityEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      // Splits requests above 999 ids into batches fetched by this same method.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipactivitiesAscomVallatoAppDataActivityEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Eleven columns in table order, matching indexes 0 to 10 below.
    _stringBuilder.append("SELECT `id`,`classSectionId`,`activityCode`,`title`,`subject`,`gradeLevel`,`language`,`schoolYear`,`term`,`maxScore`,`rubricConfig` FROM `activities` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfClassSectionId: Int = 1
      val _columnIndexOfActivityCode: Int = 2
      val _columnIndexOfTitle: Int = 3
      val _columnIndexOfSubject: Int = 4
      val _columnIndexOfGradeLevel: Int = 5
      val _columnIndexOfLanguage: Int = 6
      val _columnIndexOfSchoolYear: Int = 7
      val _columnIndexOfTerm: Int = 8
      val _columnIndexOfMaxScore: Int = 9
      val _columnIndexOfRubricConfig: Int = 10
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _tmpRelation: ActivityEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClassSectionId: Long
          _tmpClassSectionId = _stmt.getLong(_columnIndexOfClassSectionId)
          val _tmpActivityCode: String
          _tmpActivityCode = _stmt.getText(_columnIndexOfActivityCode)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpGradeLevel: String
          _tmpGradeLevel = _stmt.getText(_columnIndexOfGradeLevel)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpSchoolYear: String
          _tmpSchoolYear = _stmt.getText(_columnIndexOfSchoolYear)
          val _tmpTerm: String
          _tmpTerm = _stmt.getText(_columnIndexOfTerm)
          val _tmpMaxScore: Int
          _tmpMaxScore = _stmt.getLong(_columnIndexOfMaxScore).toInt()
          val _tmpRubricConfig: String
          _tmpRubricConfig = _stmt.getText(_columnIndexOfRubricConfig)
          _tmpRelation =
              ActivityEntity(_tmpId,_tmpClassSectionId,_tmpActivityCode,_tmpTitle,_tmpSubject,_tmpGradeLevel,_tmpLanguage,_tmpSchoolYear,_tmpTerm,_tmpMaxScore,_tmpRubricConfig)
          // Overwrites the null placeholder for this id with the loaded activity.
          _map.put(_tmpKey, _tmpRelation)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Resolves question ids to single questions. The other question helper groups questions by
   * `activityId`; this one matches each question's own id.
   */
  private fun __fetchRelationshipquestionsAscomVallatoAppDataQuestionEntity_1(_connection: SQLiteConnection, _map: LongSparseArray<QuestionEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      // Batches above 999 ids, each value being one entity.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipquestionsAscomVallatoAppDataQuestionEntity_1(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Filters on the question's own id instead of its activity.
    _stringBuilder.append("SELECT `id`,`activityId`,`questionCode`,`prompt`,`expectedIdeas` FROM `questions` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfActivityId: Int = 1
      val _columnIndexOfQuestionCode: Int = 2
      val _columnIndexOfPrompt: Int = 3
      val _columnIndexOfExpectedIdeas: Int = 4
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Stores only rows whose id was requested in `_map`.
        if (_map.containsKey(_tmpKey)) {
          val _tmpRelation: QuestionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpActivityId: Long
          _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
          val _tmpQuestionCode: String
          _tmpQuestionCode = _stmt.getText(_columnIndexOfQuestionCode)
          val _tmpPrompt: String
          _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
          val _tmpExpectedIdeas: String?
          if (_stmt.isNull(_columnIndexOfExpectedIdeas)) {
            _tmpExpectedIdeas = null
          } else {
            _tmpExpectedIdeas = _stmt.getText(_columnIndexOfExpectedIdeas)
          }
          _tmpRelation = QuestionEntity(_tmpId,_tmpActivityId,_tmpQuestionCode,_tmpPrompt,_tmpExpectedIdeas)
          // Fills the placeholder; a question id with no row stays null, which makes the detail
          // flows throw.
          _map.put(_tmpKey, _tmpRelation)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Companion holding the list of type converters this DAO needs.
   */
  public companion object {
    /**
     * Empty because every column is read and written directly as Long or text, with no converter
     * involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
