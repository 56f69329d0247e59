/*
 * Defines the SQLite schema behind VallaToDatabase and the hooks Room calls to create, open, check
 * and clear it. On a fresh database the open delegate runs createAllTables, which builds twelve
 * tables with their indexes and writes the identity hash into room_master_table. On later opens
 * Room compares the stored hash and version, runs any needed migrations, and then onValidateSchema
 * compares the expected layout of each table with what it reads back from the file. onOpen
 * switches on foreign key enforcement, which the ON DELETE CASCADE rules depend on, and the one
 * DAO is built lazily and shared.
 */
package com.vallato.app.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Room's concrete database for VallaToDatabase. Room drives it through createOpenDelegate,
 * createInvalidationTracker and the converter and migration lookups below, and callers reach the
 * data only through dao(). The twelve table names appear in four places: createAllTables,
 * dropAllTables, the invalidation tracker and clearAllTables. Adding or renaming a table means
 * changing all four, plus onValidateSchema.
 */
public class VallaToDatabase_Impl : VallaToDatabase() {
  /**
   * Kotlin's lazy uses synchronized initialisation by default, so the DAO is built once on the
   * first dao() call, even when threads race, and is then reused. It holds a reference to this
   * database.
   */
  private val _vallaToDao: Lazy<VallaToDao> = lazy {
    VallaToDao_Impl(this)
  }

  /**
   * Room calls this while opening the file. The returned delegate carries the schema version and
   * identity hashes and supplies the callbacks for creating, dropping, validating and opening the
   * schema.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, and the two strings are the current and legacy
    // identity hashes. Room compares the hash stored in room_master_table with these to detect a
    // schema that changed without a version bump. The current hash must equal the string written
    // at the end of createAllTables, and it does in this code.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(24, "a99fa1df85e3258bba242442646eac40", "1a5ab28961bae5bb774eb2a323d6721d") {
      // Runs only when Room creates a new database, or recreates one after dropAllTables. Every
      // statement uses IF NOT EXISTS, so a second run against existing tables leaves them
      // unchanged. Tables that others reference are created before the tables that point at them.
      override fun createAllTables(connection: SQLiteConnection) {
        // Root table: the other tables with a classSectionId column reference its id. The three
        // weights are integers, and the three max-score columns hold text whose format is decided
        // by the code that writes them. photoPath is the only nullable column here, and
        // onValidateSchema expects exactly that.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `class_sections` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `gradeLevel` TEXT NOT NULL, `subject` TEXT NOT NULL, `subjectName` TEXT NOT NULL, `feedbackLanguage` TEXT NOT NULL, `photoPath` TEXT, `writtenWorksWeight` INTEGER NOT NULL, `performanceTasksWeight` INTEGER NOT NULL, `endTermExamWeight` INTEGER NOT NULL, `writtenWorksMaxScores` TEXT NOT NULL, `performanceTaskMaxScores` TEXT NOT NULL, `examMaxScores` TEXT NOT NULL)")
        // This index is not unique, so two sections may share a name. Sections are told apart by
        // id.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_class_sections_name` ON `class_sections` (`name`)")
        // A setup belongs to one section, and deleting that section deletes its setups through the
        // cascade, provided foreign keys are on (see onOpen). Updating a section id is not
        // propagated (NO ACTION).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `class_record_setups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `schoolYear` TEXT NOT NULL, `term` TEXT NOT NULL, `writtenWorksWeight` INTEGER NOT NULL, `performanceTasksWeight` INTEGER NOT NULL, `endTermExamWeight` INTEGER NOT NULL, `writtenWorksMaxScores` TEXT NOT NULL, `performanceTaskMaxScores` TEXT NOT NULL, `examMaxScores` TEXT NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_class_record_setups_classSectionId` ON `class_record_setups` (`classSectionId`)")
        // The composite index lets a filter on schoolYear and term across all sections be served
        // from the index. Text values must match exactly to hit.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_class_record_setups_schoolYear_term` ON `class_record_setups` (`schoolYear`, `term`)")
        // Unique on section, year and term, so a section has at most one setup per term. For
        // example, a second row with section 3, year "A" and term "B" violates the index if such a
        // row already exists. The outcome depends on the insert's conflict strategy in the DAO.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_class_record_setups_classSectionId_schoolYear_term` ON `class_record_setups` (`classSectionId`, `schoolYear`, `term`)")
        // Students belong to one section and are removed with it. The cascade continues from
        // students into results, pending_checks, attendance_records, learner_records and
        // exam_results, which all reference students.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `students` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `studentCode` TEXT NOT NULL, `fullName` TEXT NOT NULL, `sex` TEXT NOT NULL, `photoPath` TEXT, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_students_classSectionId` ON `students` (`classSectionId`)")
        // The unique index covers studentCode alone, not studentCode with classSectionId. The same
        // code therefore cannot be stored for two students, even in different sections.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_students_studentCode` ON `students` (`studentCode`)")
        // Leading with classSectionId lets a query that filters by section and then matches or
        // orders on fullName use this index. The single-column classSectionId index above serves
        // plain section lookups.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_students_classSectionId_fullName` ON `students` (`classSectionId`, `fullName`)")
        // Activities carry their own copies of subject, gradeLevel, schoolYear and term as text,
        // separate from the section row. maxScore is an integer, and rubricConfig is text whose
        // structure is set by the writer.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `activityCode` TEXT NOT NULL, `title` TEXT NOT NULL, `subject` TEXT NOT NULL, `gradeLevel` TEXT NOT NULL, `language` TEXT NOT NULL, `schoolYear` TEXT NOT NULL, `term` TEXT NOT NULL, `maxScore` INTEGER NOT NULL, `rubricConfig` TEXT NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_classSectionId` ON `activities` (`classSectionId`)")
        // This index on activityCode alone is not unique. Uniqueness is only enforced per section
        // by the index two statements below.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_activityCode` ON `activities` (`activityCode`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_schoolYear_term` ON `activities` (`schoolYear`, `term`)")
        // At most one activity per activityCode within a section. The same code may be reused in
        // another section.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_activities_classSectionId_activityCode` ON `activities` (`classSectionId`, `activityCode`)")
        // Questions hang off activities, so deleting a section cascades first to its activities
        // and then to their questions. expectedIdeas is the only nullable column in this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityId` INTEGER NOT NULL, `questionCode` TEXT NOT NULL, `prompt` TEXT NOT NULL, `expectedIdeas` TEXT, FOREIGN KEY(`activityId`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_questions_activityId` ON `questions` (`activityId`)")
        // A questionCode is unique within its activity only, and two activities may both have the
        // same code.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_questions_activityId_questionCode` ON `questions` (`activityId`, `questionCode`)")
        // Results reference four parents, each with ON DELETE CASCADE. Deleting any one of the
        // section, student, activity or question removes the row. classSectionId is stored
        // alongside activityId and studentId, and no constraint checks that the three point at the
        // same section.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `studentAnswer` TEXT NOT NULL, `suggestedScore` INTEGER NOT NULL, `finalScore` INTEGER NOT NULL, `maxScore` INTEGER NOT NULL, `penmanshipPoints` INTEGER NOT NULL, `penmanshipFeedback` TEXT NOT NULL, `teacherNotes` TEXT NOT NULL, `studentFeedback` TEXT NOT NULL, `approvalStatus` TEXT NOT NULL, `schoolYear` TEXT NOT NULL, `term` TEXT NOT NULL, `rubricBreakdownConfig` TEXT NOT NULL, `approvedAtMillis` INTEGER NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`activityId`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`questionId`) REFERENCES `questions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_results_classSectionId` ON `results` (`classSectionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_results_studentId` ON `results` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_results_activityId` ON `results` (`activityId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_results_questionId` ON `results` (`questionId`)")
        // approvedAtMillis is a non-null integer, so every result row carries a value here. The
        // index lets range or ordering queries on that time avoid a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_results_approvedAtMillis` ON `results` (`approvedAtMillis`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_results_classSectionId_activityId` ON `results` (`classSectionId`, `activityId`)")
        // Pairs student with approval time, so one student's results can be read in
        // approvedAtMillis order straight from the index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_results_studentId_approvedAtMillis` ON `results` (`studentId`, `approvedAtMillis`)")
        // Unique on studentId and activityId. The table holds at most one row per student per
        // activity, whatever questionId it carries. For example, student 5 and activity 9 can
        // appear once, even when activity 9 has several questions.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_results_studentId_activityId` ON `results` (`studentId`, `activityId`)")
        // Same four cascading parents as results. This table has extractedAnswer, scanQuality,
        // sourceType and createdAtMillis, and has no finalScore, penmanship or approval columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_checks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `extractedAnswer` TEXT NOT NULL, `suggestedScore` INTEGER NOT NULL, `maxScore` INTEGER NOT NULL, `studentFeedback` TEXT NOT NULL, `teacherNotes` TEXT NOT NULL, `scanQuality` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `schoolYear` TEXT NOT NULL, `term` TEXT NOT NULL, `rubricBreakdownConfig` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`activityId`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`questionId`) REFERENCES `questions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_classSectionId` ON `pending_checks` (`classSectionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_studentId` ON `pending_checks` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_activityId` ON `pending_checks` (`activityId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_questionId` ON `pending_checks` (`questionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_createdAtMillis` ON `pending_checks` (`createdAtMillis`)")
        // As with results, only one pending row may exist per student and activity pair.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_checks_studentId_activityId` ON `pending_checks` (`studentId`, `activityId`)")
        // One row records a student's status on a date. attendanceDate is stored as text, so
        // ordering and range filters on it compare strings, not calendar dates.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `attendance_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `attendanceDate` TEXT NOT NULL, `status` TEXT NOT NULL, `remarks` TEXT NOT NULL, `recordedAtMillis` INTEGER NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_classSectionId` ON `attendance_records` (`classSectionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_studentId` ON `attendance_records` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_attendanceDate` ON `attendance_records` (`attendanceDate`)")
        // At most one attendance row per section, student and date. For example, recording section
        // 1, student 7 and the same date string twice violates this index, while a differently
        // formatted date string for the same day does not.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_attendance_records_classSectionId_studentId_attendanceDate` ON `attendance_records` (`classSectionId`, `studentId`, `attendanceDate`)")
        // Per-term score columns are all non-null text, including the single endTermExamScore.
        // Their content is parsed elsewhere.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `learner_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `schoolYear` TEXT NOT NULL, `term` TEXT NOT NULL, `writtenWorksScores` TEXT NOT NULL, `performanceTaskScores` TEXT NOT NULL, `summativeTestScores` TEXT NOT NULL, `endTermExamScore` TEXT NOT NULL, `updatedAtMillis` INTEGER NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_learner_records_classSectionId` ON `learner_records` (`classSectionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_learner_records_studentId` ON `learner_records` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_learner_records_schoolYear_term` ON `learner_records` (`schoolYear`, `term`)")
        // Unique over section, student, schoolYear and term, so a student has at most one learner
        // record per term in a given section.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_learner_records_classSectionId_studentId_schoolYear_term` ON `learner_records` (`classSectionId`, `studentId`, `schoolYear`, `term`)")
        // Exams store itemCount, choiceCount and an answer key in text form, and cascade away with
        // their section.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `exams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `examCode` TEXT NOT NULL, `title` TEXT NOT NULL, `subject` TEXT NOT NULL, `gradeLevel` TEXT NOT NULL, `schoolYear` TEXT NOT NULL, `term` TEXT NOT NULL, `itemCount` INTEGER NOT NULL, `choiceCount` INTEGER NOT NULL, `answerKeyConfig` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exams_classSectionId` ON `exams` (`classSectionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exams_examCode` ON `exams` (`examCode`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exams_schoolYear_term` ON `exams` (`schoolYear`, `term`)")
        // examCode is unique within a section only. The plain examCode index above allows repeats
        // across sections.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exams_classSectionId_examCode` ON `exams` (`classSectionId`, `examCode`)")
        // exam_results keeps its own itemCount next to score, so a stored result keeps the item
        // count that was saved with it. It cascades from section, student and exam.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `exam_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classSectionId` INTEGER NOT NULL, `studentId` INTEGER NOT NULL, `examId` INTEGER NOT NULL, `rawAnswersConfig` TEXT NOT NULL, `score` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL, `checkedAtMillis` INTEGER NOT NULL, FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`examId`) REFERENCES `exams`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_classSectionId` ON `exam_results` (`classSectionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_studentId` ON `exam_results` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_examId` ON `exam_results` (`examId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_checkedAtMillis` ON `exam_results` (`checkedAtMillis`)")
        // One result per student per exam. Rechecking a sheet must update or replace the existing
        // row rather than insert a second one.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exam_results_studentId_examId` ON `exam_results` (`studentId`, `examId`)")
        // The settings table has no foreign keys and no AUTOINCREMENT. Its id is a plain INTEGER
        // primary key that the caller supplies, and nothing here inserts a row, so the table
        // starts empty.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `schoolYear` TEXT NOT NULL, `term` TEXT NOT NULL, `subjectLanguage` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table is Room's own bookkeeping table. Room reads the stored hash on later
        // opens to decide whether the schema matches this code.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites any earlier row with the same id, so recreating the schema
        // leaves one row holding the current identity hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a99fa1df85e3258bba242442646eac40')")
      }

      // Room calls this when it recreates the database destructively instead of migrating.
      // Dropping a table also drops its indexes in SQLite. room_master_table is not in this list,
      // and the hash row is replaced when createAllTables runs again.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `class_sections`")
        connection.execSQL("DROP TABLE IF EXISTS `class_record_setups`")
        connection.execSQL("DROP TABLE IF EXISTS `students`")
        connection.execSQL("DROP TABLE IF EXISTS `activities`")
        connection.execSQL("DROP TABLE IF EXISTS `questions`")
        connection.execSQL("DROP TABLE IF EXISTS `results`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_checks`")
        connection.execSQL("DROP TABLE IF EXISTS `attendance_records`")
        connection.execSQL("DROP TABLE IF EXISTS `learner_records`")
        connection.execSQL("DROP TABLE IF EXISTS `exams`")
        connection.execSQL("DROP TABLE IF EXISTS `exam_results`")
        connection.execSQL("DROP TABLE IF EXISTS `app_settings`")
      }

      // Runs before migrations and removes Room's full-text sync triggers. No table in this schema
      // is declared as a full-text table, since the shadow table map below is empty.
      override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: no seed rows are written when the database is first created, so app_settings
      // and the other tables start with no rows.
      override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on each open, before the database is handed to callers.
      override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up Room's change tracking on this connection so observable queries hear about
        // writes to the twelve tracked tables.
        internalInitInvalidationTracker(connection)
      }

      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Called after creation or migration. For each table in turn it builds the expected
      // TableInfo, reads the live one with read(), and returns a failure on the first mismatch.
      // The tables after that one are not checked. Room refuses to finish opening on a false
      // result. Every column, key and index listed here must match the CREATE statements in
      // createAllTables.
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsClassSections: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, not-null flag, primary-key position (1 for the
        // id, 0 for ordinary columns), default value (none) and origin.
        _columnsClassSections.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("gradeLevel", TableInfo.Column("gradeLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("subject", TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("feedbackLanguage", TableInfo.Column("feedbackLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The false not-null flag must match the nullable photoPath column in the CREATE
        // statement. Making the column NOT NULL in one place only causes a validation failure.
        _columnsClassSections.put("photoPath", TableInfo.Column("photoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("writtenWorksWeight", TableInfo.Column("writtenWorksWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("performanceTasksWeight", TableInfo.Column("performanceTasksWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("endTermExamWeight", TableInfo.Column("endTermExamWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("writtenWorksMaxScores", TableInfo.Column("writtenWorksMaxScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("performanceTaskMaxScores", TableInfo.Column("performanceTaskMaxScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("examMaxScores", TableInfo.Column("examMaxScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // class_sections declares no foreign keys, so the expected set stays empty. An extra
        // foreign key found in the file would count as a mismatch.
        val _foreignKeysClassSections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassSections: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, column list and per-column sort order. Every
        // index in this schema is ascending.
        _indicesClassSections.add(TableInfo.Index("index_class_sections_name", false, listOf("name"), listOf("ASC")))
        val _infoClassSections: TableInfo = TableInfo("class_sections", _columnsClassSections, _foreignKeysClassSections, _indicesClassSections)
        // read() inspects the live table's columns, foreign keys and indexes on this connection.
        val _existingClassSections: TableInfo = read(connection, "class_sections")
        // TableInfo equality covers the table name, the columns, the foreign keys and the indexes.
        // A difference in any of them, such as a missing index, fails the open.
        if (!_infoClassSections.equals(_existingClassSections)) {
          // The message names the table and entity, then prints the expected and found layouts on
          // separate lines. trimMargin removes the leading whitespace up to each bar, so the text
          // starts flush left.
          return RoomOpenDelegate.ValidationResult(false, """
              |class_sections(com.vallato.app.data.ClassSectionEntity).
              | Expected:
              |""".trimMargin() + _infoClassSections + """
              |
              | Found:
              |""".trimMargin() + _existingClassSections)
        }
        // class_record_setups repeats the section weight and max-score columns, so they are
        // checked again here against this table's own CREATE statement.
        val _columnsClassRecordSetups: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClassRecordSetups.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("schoolYear", TableInfo.Column("schoolYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("term", TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("writtenWorksWeight", TableInfo.Column("writtenWorksWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("performanceTasksWeight", TableInfo.Column("performanceTasksWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("endTermExamWeight", TableInfo.Column("endTermExamWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("writtenWorksMaxScores", TableInfo.Column("writtenWorksMaxScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("performanceTaskMaxScores", TableInfo.Column("performanceTaskMaxScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassRecordSetups.put("examMaxScores", TableInfo.Column("examMaxScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassRecordSetups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. CASCADE and NO ACTION must match the clause written in
        // createAllTables.
        _foreignKeysClassRecordSetups.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        val _indicesClassRecordSetups: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesClassRecordSetups.add(TableInfo.Index("index_class_record_setups_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesClassRecordSetups.add(TableInfo.Index("index_class_record_setups_schoolYear_term", false, listOf("schoolYear", "term"), listOf("ASC", "ASC")))
        // The true flag marks this as the unique section, year and term index. Creating it without
        // UNIQUE in SQL would fail this check.
        _indicesClassRecordSetups.add(TableInfo.Index("index_class_record_setups_classSectionId_schoolYear_term", true, listOf("classSectionId", "schoolYear", "term"), listOf("ASC", "ASC", "ASC")))
        val _infoClassRecordSetups: TableInfo = TableInfo("class_record_setups", _columnsClassRecordSetups, _foreignKeysClassRecordSetups, _indicesClassRecordSetups)
        val _existingClassRecordSetups: TableInfo = read(connection, "class_record_setups")
        if (!_infoClassRecordSetups.equals(_existingClassRecordSetups)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |class_record_setups(com.vallato.app.data.ClassRecordSetupEntity).
              | Expected:
              |""".trimMargin() + _infoClassRecordSetups + """
              |
              | Found:
              |""".trimMargin() + _existingClassRecordSetups)
        }
        // The student layout: six columns, one cascading key to class_sections and three indexes.
        val _columnsStudents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStudents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("studentCode", TableInfo.Column("studentCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("sex", TableInfo.Column("sex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("photoPath", TableInfo.Column("photoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysStudents.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        val _indicesStudents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStudents.add(TableInfo.Index("index_students_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        // Expected unique on studentCode alone, matching the global uniqueness created above.
        _indicesStudents.add(TableInfo.Index("index_students_studentCode", true, listOf("studentCode"), listOf("ASC")))
        _indicesStudents.add(TableInfo.Index("index_students_classSectionId_fullName", false, listOf("classSectionId", "fullName"), listOf("ASC", "ASC")))
        val _infoStudents: TableInfo = TableInfo("students", _columnsStudents, _foreignKeysStudents, _indicesStudents)
        val _existingStudents: TableInfo = read(connection, "students")
        if (!_infoStudents.equals(_existingStudents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |students(com.vallato.app.data.StudentEntity).
              | Expected:
              |""".trimMargin() + _infoStudents + """
              |
              | Found:
              |""".trimMargin() + _existingStudents)
        }
        // Activities are validated with their eleven columns, a cascade from class_sections and
        // four indexes, one of them unique.
        val _columnsActivities: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActivities.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("activityCode", TableInfo.Column("activityCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("subject", TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("gradeLevel", TableInfo.Column("gradeLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("schoolYear", TableInfo.Column("schoolYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("term", TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("maxScore", TableInfo.Column("maxScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActivities.put("rubricConfig", TableInfo.Column("rubricConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActivities: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysActivities.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        val _indicesActivities: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesActivities.add(TableInfo.Index("index_activities_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesActivities.add(TableInfo.Index("index_activities_activityCode", false, listOf("activityCode"), listOf("ASC")))
        _indicesActivities.add(TableInfo.Index("index_activities_schoolYear_term", false, listOf("schoolYear", "term"), listOf("ASC", "ASC")))
        // The only unique index on activities is the section and activityCode pair.
        _indicesActivities.add(TableInfo.Index("index_activities_classSectionId_activityCode", true, listOf("classSectionId", "activityCode"), listOf("ASC", "ASC")))
        val _infoActivities: TableInfo = TableInfo("activities", _columnsActivities, _foreignKeysActivities, _indicesActivities)
        val _existingActivities: TableInfo = read(connection, "activities")
        if (!_infoActivities.equals(_existingActivities)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |activities(com.vallato.app.data.ActivityEntity).
              | Expected:
              |""".trimMargin() + _infoActivities + """
              |
              | Found:
              |""".trimMargin() + _existingActivities)
        }
        // Questions are checked with expectedIdeas as the only nullable column and a cascade from
        // activities.
        val _columnsQuestions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsQuestions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuestions.put("activityId", TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuestions.put("questionCode", TableInfo.Column("questionCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuestions.put("prompt", TableInfo.Column("prompt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuestions.put("expectedIdeas", TableInfo.Column("expectedIdeas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQuestions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // This is the only foreign key here that points at activities rather than class_sections.
        _foreignKeysQuestions.add(TableInfo.ForeignKey("activities", "CASCADE", "NO ACTION", listOf("activityId"), listOf("id")))
        val _indicesQuestions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQuestions.add(TableInfo.Index("index_questions_activityId", false, listOf("activityId"), listOf("ASC")))
        _indicesQuestions.add(TableInfo.Index("index_questions_activityId_questionCode", true, listOf("activityId", "questionCode"), listOf("ASC", "ASC")))
        val _infoQuestions: TableInfo = TableInfo("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions)
        val _existingQuestions: TableInfo = read(connection, "questions")
        if (!_infoQuestions.equals(_existingQuestions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |questions(com.vallato.app.data.QuestionEntity).
              | Expected:
              |""".trimMargin() + _infoQuestions + """
              |
              | Found:
              |""".trimMargin() + _existingQuestions)
        }
        // Results have the most columns and foreign keys in the schema. All four keys and eight
        // indexes must be present for the check to pass.
        val _columnsResults: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResults.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("activityId", TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("questionId", TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("studentAnswer", TableInfo.Column("studentAnswer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("suggestedScore", TableInfo.Column("suggestedScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("finalScore", TableInfo.Column("finalScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("maxScore", TableInfo.Column("maxScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("penmanshipPoints", TableInfo.Column("penmanshipPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("penmanshipFeedback", TableInfo.Column("penmanshipFeedback", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("teacherNotes", TableInfo.Column("teacherNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("studentFeedback", TableInfo.Column("studentFeedback", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("approvalStatus", TableInfo.Column("approvalStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("schoolYear", TableInfo.Column("schoolYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("term", TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("rubricBreakdownConfig", TableInfo.Column("rubricBreakdownConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResults.put("approvedAtMillis", TableInfo.Column("approvedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResults: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Four foreign keys, all ON DELETE CASCADE. The expected set must list each one the CREATE
        // statement declares.
        _foreignKeysResults.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        _foreignKeysResults.add(TableInfo.ForeignKey("students", "CASCADE", "NO ACTION", listOf("studentId"), listOf("id")))
        _foreignKeysResults.add(TableInfo.ForeignKey("activities", "CASCADE", "NO ACTION", listOf("activityId"), listOf("id")))
        _foreignKeysResults.add(TableInfo.ForeignKey("questions", "CASCADE", "NO ACTION", listOf("questionId"), listOf("id")))
        val _indicesResults: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResults.add(TableInfo.Index("index_results_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesResults.add(TableInfo.Index("index_results_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesResults.add(TableInfo.Index("index_results_activityId", false, listOf("activityId"), listOf("ASC")))
        _indicesResults.add(TableInfo.Index("index_results_questionId", false, listOf("questionId"), listOf("ASC")))
        _indicesResults.add(TableInfo.Index("index_results_approvedAtMillis", false, listOf("approvedAtMillis"), listOf("ASC")))
        _indicesResults.add(TableInfo.Index("index_results_classSectionId_activityId", false, listOf("classSectionId", "activityId"), listOf("ASC", "ASC")))
        _indicesResults.add(TableInfo.Index("index_results_studentId_approvedAtMillis", false, listOf("studentId", "approvedAtMillis"), listOf("ASC", "ASC")))
        // Unique on studentId and activityId, matching the one-result-per-student-per-activity
        // rule in createAllTables.
        _indicesResults.add(TableInfo.Index("index_results_studentId_activityId", true, listOf("studentId", "activityId"), listOf("ASC", "ASC")))
        val _infoResults: TableInfo = TableInfo("results", _columnsResults, _foreignKeysResults, _indicesResults)
        val _existingResults: TableInfo = read(connection, "results")
        if (!_infoResults.equals(_existingResults)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |results(com.vallato.app.data.ResultEntity).
              | Expected:
              |""".trimMargin() + _infoResults + """
              |
              | Found:
              |""".trimMargin() + _existingResults)
        }
        // Pending checks mirror results' parent keys, but the column set differs, so the expected
        // map is built separately.
        val _columnsPendingChecks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPendingChecks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("activityId", TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("questionId", TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("extractedAnswer", TableInfo.Column("extractedAnswer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("suggestedScore", TableInfo.Column("suggestedScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("maxScore", TableInfo.Column("maxScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("studentFeedback", TableInfo.Column("studentFeedback", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("teacherNotes", TableInfo.Column("teacherNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("scanQuality", TableInfo.Column("scanQuality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("sourceType", TableInfo.Column("sourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("schoolYear", TableInfo.Column("schoolYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("term", TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("rubricBreakdownConfig", TableInfo.Column("rubricBreakdownConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingChecks.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingChecks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPendingChecks.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        _foreignKeysPendingChecks.add(TableInfo.ForeignKey("students", "CASCADE", "NO ACTION", listOf("studentId"), listOf("id")))
        _foreignKeysPendingChecks.add(TableInfo.ForeignKey("activities", "CASCADE", "NO ACTION", listOf("activityId"), listOf("id")))
        _foreignKeysPendingChecks.add(TableInfo.ForeignKey("questions", "CASCADE", "NO ACTION", listOf("questionId"), listOf("id")))
        val _indicesPendingChecks: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPendingChecks.add(TableInfo.Index("index_pending_checks_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesPendingChecks.add(TableInfo.Index("index_pending_checks_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesPendingChecks.add(TableInfo.Index("index_pending_checks_activityId", false, listOf("activityId"), listOf("ASC")))
        _indicesPendingChecks.add(TableInfo.Index("index_pending_checks_questionId", false, listOf("questionId"), listOf("ASC")))
        _indicesPendingChecks.add(TableInfo.Index("index_pending_checks_createdAtMillis", false, listOf("createdAtMillis"), listOf("ASC")))
        // Expected unique pair for pending checks, the same student and activity rule as results.
        _indicesPendingChecks.add(TableInfo.Index("index_pending_checks_studentId_activityId", true, listOf("studentId", "activityId"), listOf("ASC", "ASC")))
        val _infoPendingChecks: TableInfo = TableInfo("pending_checks", _columnsPendingChecks, _foreignKeysPendingChecks, _indicesPendingChecks)
        val _existingPendingChecks: TableInfo = read(connection, "pending_checks")
        if (!_infoPendingChecks.equals(_existingPendingChecks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_checks(com.vallato.app.data.PendingCheckEntity).
              | Expected:
              |""".trimMargin() + _infoPendingChecks + """
              |
              | Found:
              |""".trimMargin() + _existingPendingChecks)
        }
        // Attendance rows are checked with two cascading parents and the three-column unique
        // index.
        val _columnsAttendanceRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAttendanceRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("attendanceDate", TableInfo.Column("attendanceDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("remarks", TableInfo.Column("remarks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("recordedAtMillis", TableInfo.Column("recordedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAttendanceRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysAttendanceRecords.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        _foreignKeysAttendanceRecords.add(TableInfo.ForeignKey("students", "CASCADE", "NO ACTION", listOf("studentId"), listOf("id")))
        val _indicesAttendanceRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAttendanceRecords.add(TableInfo.Index("index_attendance_records_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesAttendanceRecords.add(TableInfo.Index("index_attendance_records_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesAttendanceRecords.add(TableInfo.Index("index_attendance_records_attendanceDate", false, listOf("attendanceDate"), listOf("ASC")))
        // The unique flag and the order classSectionId, studentId, attendanceDate must match the
        // SQL. A different column order counts as a different index.
        _indicesAttendanceRecords.add(TableInfo.Index("index_attendance_records_classSectionId_studentId_attendanceDate", true, listOf("classSectionId", "studentId", "attendanceDate"), listOf("ASC", "ASC", "ASC")))
        val _infoAttendanceRecords: TableInfo = TableInfo("attendance_records", _columnsAttendanceRecords, _foreignKeysAttendanceRecords, _indicesAttendanceRecords)
        val _existingAttendanceRecords: TableInfo = read(connection, "attendance_records")
        if (!_infoAttendanceRecords.equals(_existingAttendanceRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |attendance_records(com.vallato.app.data.AttendanceRecordEntity).
              | Expected:
              |""".trimMargin() + _infoAttendanceRecords + """
              |
              | Found:
              |""".trimMargin() + _existingAttendanceRecords)
        }
        // Learner records: four text score columns and a unique index over four columns.
        val _columnsLearnerRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLearnerRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("schoolYear", TableInfo.Column("schoolYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("term", TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("writtenWorksScores", TableInfo.Column("writtenWorksScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("performanceTaskScores", TableInfo.Column("performanceTaskScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("summativeTestScores", TableInfo.Column("summativeTestScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("endTermExamScore", TableInfo.Column("endTermExamScore", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearnerRecords.put("updatedAtMillis", TableInfo.Column("updatedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLearnerRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysLearnerRecords.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        _foreignKeysLearnerRecords.add(TableInfo.ForeignKey("students", "CASCADE", "NO ACTION", listOf("studentId"), listOf("id")))
        val _indicesLearnerRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLearnerRecords.add(TableInfo.Index("index_learner_records_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesLearnerRecords.add(TableInfo.Index("index_learner_records_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesLearnerRecords.add(TableInfo.Index("index_learner_records_schoolYear_term", false, listOf("schoolYear", "term"), listOf("ASC", "ASC")))
        // Four columns, four ascending orders. The list lengths match column for column.
        _indicesLearnerRecords.add(TableInfo.Index("index_learner_records_classSectionId_studentId_schoolYear_term", true, listOf("classSectionId", "studentId", "schoolYear", "term"), listOf("ASC", "ASC", "ASC", "ASC")))
        val _infoLearnerRecords: TableInfo = TableInfo("learner_records", _columnsLearnerRecords, _foreignKeysLearnerRecords, _indicesLearnerRecords)
        val _existingLearnerRecords: TableInfo = read(connection, "learner_records")
        if (!_infoLearnerRecords.equals(_existingLearnerRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |learner_records(com.vallato.app.data.LearnerRecordEntity).
              | Expected:
              |""".trimMargin() + _infoLearnerRecords + """
              |
              | Found:
              |""".trimMargin() + _existingLearnerRecords)
        }
        // Exams are checked with twelve columns, including the two integer counts and
        // createdAtMillis.
        val _columnsExams: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExams.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("examCode", TableInfo.Column("examCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("subject", TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("gradeLevel", TableInfo.Column("gradeLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("schoolYear", TableInfo.Column("schoolYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("term", TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("itemCount", TableInfo.Column("itemCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("choiceCount", TableInfo.Column("choiceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("answerKeyConfig", TableInfo.Column("answerKeyConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExams: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysExams.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        val _indicesExams: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesExams.add(TableInfo.Index("index_exams_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesExams.add(TableInfo.Index("index_exams_examCode", false, listOf("examCode"), listOf("ASC")))
        _indicesExams.add(TableInfo.Index("index_exams_schoolYear_term", false, listOf("schoolYear", "term"), listOf("ASC", "ASC")))
        // Unique exam code per section, matching the UNIQUE index in createAllTables.
        _indicesExams.add(TableInfo.Index("index_exams_classSectionId_examCode", true, listOf("classSectionId", "examCode"), listOf("ASC", "ASC")))
        val _infoExams: TableInfo = TableInfo("exams", _columnsExams, _foreignKeysExams, _indicesExams)
        val _existingExams: TableInfo = read(connection, "exams")
        if (!_infoExams.equals(_existingExams)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |exams(com.vallato.app.data.ExamEntity).
              | Expected:
              |""".trimMargin() + _infoExams + """
              |
              | Found:
              |""".trimMargin() + _existingExams)
        }
        // Exam results reference sections, students and exams, and all three must appear in the
        // expected foreign keys.
        val _columnsExamResults: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExamResults.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExamResults.put("classSectionId", TableInfo.Column("classSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExamResults.put("studentId", TableInfo.Column("studentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExamResults.put("examId", TableInfo.Column("examId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExamResults.put("rawAnswersConfig", TableInfo.Column("rawAnswersConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExamResults.put("score", TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExamResults.put("itemCount", TableInfo.Column("itemCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExamResults.put("checkedAtMillis", TableInfo.Column("checkedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExamResults: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysExamResults.add(TableInfo.ForeignKey("class_sections", "CASCADE", "NO ACTION", listOf("classSectionId"), listOf("id")))
        _foreignKeysExamResults.add(TableInfo.ForeignKey("students", "CASCADE", "NO ACTION", listOf("studentId"), listOf("id")))
        _foreignKeysExamResults.add(TableInfo.ForeignKey("exams", "CASCADE", "NO ACTION", listOf("examId"), listOf("id")))
        val _indicesExamResults: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesExamResults.add(TableInfo.Index("index_exam_results_classSectionId", false, listOf("classSectionId"), listOf("ASC")))
        _indicesExamResults.add(TableInfo.Index("index_exam_results_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesExamResults.add(TableInfo.Index("index_exam_results_examId", false, listOf("examId"), listOf("ASC")))
        _indicesExamResults.add(TableInfo.Index("index_exam_results_checkedAtMillis", false, listOf("checkedAtMillis"), listOf("ASC")))
        // One result per student per exam is enforced by this unique pair.
        _indicesExamResults.add(TableInfo.Index("index_exam_results_studentId_examId", true, listOf("studentId", "examId"), listOf("ASC", "ASC")))
        val _infoExamResults: TableInfo = TableInfo("exam_results", _columnsExamResults, _foreignKeysExamResults, _indicesExamResults)
        val _existingExamResults: TableInfo = read(connection, "exam_results")
        if (!_infoExamResults.equals(_existingExamResults)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |exam_results(com.vallato.app.data.ExamResultEntity).
              | Expected:
              |""".trimMargin() + _infoExamResults + """
              |
              | Found:
              |""".trimMargin() + _existingExamResults)
        }
        // app_settings is checked last. Its id has primary-key position 1 even though it is not
        // AUTOINCREMENT, since the column info carries no autoincrement flag.
        val _columnsAppSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("schoolYear", TableInfo.Column("schoolYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("term", TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("subjectLanguage", TableInfo.Column("subjectLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // No indexes and no foreign keys are expected, so an index added only in SQL would fail
        // validation.
        val _indicesAppSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppSettings: TableInfo = TableInfo("app_settings", _columnsAppSettings, _foreignKeysAppSettings, _indicesAppSettings)
        val _existingAppSettings: TableInfo = read(connection, "app_settings")
        if (!_infoAppSettings.equals(_existingAppSettings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |app_settings(com.vallato.app.data.AppSettingsEntity).
              | Expected:
              |""".trimMargin() + _infoAppSettings + """
              |
              | Found:
              |""".trimMargin() + _existingAppSettings)
        }
        // Reached only when all twelve tables matched their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that maps writes to table names for observable queries. The shadow table
   * and view maps are empty because the schema declares no full-text tables or views.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "class_sections", "class_record_setups", "students", "activities", "questions", "results", "pending_checks", "attendance_records", "learner_records", "exams", "exam_results", "app_settings")
  }

  /**
   * Deletes the rows of the twelve tables and keeps their structure. The true flag tells Room the
   * schema has foreign keys, so it defers foreign key checks, and the listed order need not delete
   * children before their parents.
   */
  public override fun clearAllTables() {
    super.performClear(true, "class_sections", "class_record_setups", "students", "activities", "questions", "results", "pending_checks", "attendance_records", "learner_records", "exams", "exam_results", "app_settings")
  }

  /**
   * Tells Room which converter classes the DAO needs, keyed by the DAO interface. The list comes
   * from VallaToDao_Impl, and Room checks it against the converters supplied when the database is
   * built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(VallaToDao::class, VallaToDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: no auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no auto-migrations. Any upgrade to version 24 must come from migrations given to the
   * database builder, or from destructive recreation through dropAllTables.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built DAO. Repeated calls on the same database give the same instance.
   */
  public override fun dao(): VallaToDao = _vallaToDao.value
}
