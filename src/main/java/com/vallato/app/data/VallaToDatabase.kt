/*
 * Opens the app's single Room database file and carries its schema from version 1 up to the
 * current version through a chain of hand-written SQL migrations. getDatabase builds the database
 * once per process and caches it in a volatile field. It registers every migration so Room can
 * replay them in order on an older file. Each migration adds tables, columns or indexes, and a few
 * first rewrite data (renumbering duplicate student codes, deleting duplicate results, renaming
 * terms) so that later unique indexes can be built. The SQL in each step has to match the listed
 * entity classes, since Room checks the resulting schema when it opens the database.
 */
package com.vallato.app.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Lists the twelve entity classes Room builds tables for. The version comes from the shared
 * constant, and exportSchema is off, so no schema JSON is written at build time.
 */
@Database(
    entities = [
        ClassSectionEntity::class,
        StudentEntity::class,
        ActivityEntity::class,
        QuestionEntity::class,
        ResultEntity::class,
        PendingCheckEntity::class,
        AppSettingsEntity::class,
        AttendanceRecordEntity::class,
        ExamEntity::class,
        ExamResultEntity::class,
        LearnerRecordEntity::class,
        ClassRecordSetupEntity::class
    ],
    version = VALLATO_DATABASE_SCHEMA_VERSION,
    exportSchema = false
)
abstract class VallaToDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this class and of the returned DAO, and callers reach
     * all queries through this one accessor.
     */
    abstract fun dao(): VallaToDao

    companion object {
        /**
         * Volatile so that a database stored by one thread is seen by other threads on the
         * unsynchronized first check in getDatabase.
         */
        @Volatile
        private var instance: VallaToDatabase? = null

        /**
         * Uses double-checked locking: the first null check skips the lock once a database exists,
         * and the second check inside synchronized stops two threads that both saw null from
         * building two instances. The application context is used so the cached database never
         * holds on to an activity. Room runs the registered migrations in sequence when the file
         * is older than the current version. If a step in that chain is not registered and no
         * fallback is set, Room throws when opening.
         */
        fun getDatabase(context: Context): VallaToDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    VallaToDatabase::class.java,
                    "vallato.db"
                )
                    .addMigrations(
                        MIGRATION_1_2,
                        MIGRATION_2_3,
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_7_8,
                        MIGRATION_8_9,
                        MIGRATION_9_10,
                        MIGRATION_10_11,
                        MIGRATION_11_12,
                        MIGRATION_12_13,
                        MIGRATION_13_14,
                        MIGRATION_14_15,
                        MIGRATION_15_16,
                        MIGRATION_16_17,
                        MIGRATION_17_18,
                        MIGRATION_18_19,
                        MIGRATION_19_20,
                        MIGRATION_20_21,
                        MIGRATION_21_22,
                        MIGRATION_22_23,
                        MIGRATION_23_24
                    )
                    .build()
                    .also { instance = it }
            }

        /**
         * Creates the activities and questions tables. An activity is deleted along with its class
         * section, and a question along with its activity. The unique indexes make an activity
         * code unique only within one class section and a question code unique only within one
         * activity, so two sections may both use the same code.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `activities` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `activityCode` TEXT NOT NULL,
                        `title` TEXT NOT NULL,
                        `subject` TEXT NOT NULL,
                        `gradeLevel` TEXT NOT NULL,
                        `language` TEXT NOT NULL,
                        `maxScore` INTEGER NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_classSectionId` ON `activities` (`classSectionId`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_activities_classSectionId_activityCode` ON `activities` (`classSectionId`, `activityCode`)")
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `questions` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `activityId` INTEGER NOT NULL,
                        `questionCode` TEXT NOT NULL,
                        `prompt` TEXT NOT NULL,
                        `expectedIdeas` TEXT,
                        FOREIGN KEY(`activityId`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_questions_activityId` ON `questions` (`activityId`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_questions_activityId_questionCode` ON `questions` (`activityId`, `questionCode`)")
            }
        }

        /**
         * Drops an index named for activityCode alone and makes sure the per-section indexes
         * exist. IF NOT EXISTS turns the creates into no-ops when version 2 already had them. An
         * index with the dropped name is created again, non-unique, in the 14-to-15 step.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP INDEX IF EXISTS `index_activities_activityCode`")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_classSectionId` ON `activities` (`classSectionId`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_activities_classSectionId_activityCode` ON `activities` (`classSectionId`, `activityCode`)")
            }
        }

        /**
         * Adds the results table, where each row is linked to a class section, student, activity
         * and question. Every link has ON DELETE CASCADE, so removing any parent removes its
         * results, and the four single-column indexes back those foreign keys.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `results` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `studentId` INTEGER NOT NULL,
                        `activityId` INTEGER NOT NULL,
                        `questionId` INTEGER NOT NULL,
                        `studentAnswer` TEXT NOT NULL,
                        `suggestedScore` INTEGER NOT NULL,
                        `finalScore` INTEGER NOT NULL,
                        `maxScore` INTEGER NOT NULL,
                        `teacherNotes` TEXT NOT NULL,
                        `studentFeedback` TEXT NOT NULL,
                        `approvalStatus` TEXT NOT NULL,
                        `approvedAtMillis` INTEGER NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`activityId`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`questionId`) REFERENCES `questions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_results_classSectionId` ON `results` (`classSectionId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_results_studentId` ON `results` (`studentId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_results_activityId` ON `results` (`activityId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_results_questionId` ON `results` (`questionId`)")
            }
        }

        /**
         * SQLite refuses to add a NOT NULL column without a default, so each new column carries
         * one; existing results get 0 points and empty feedback.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `results` ADD COLUMN `penmanshipPoints` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `results` ADD COLUMN `penmanshipFeedback` TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Every existing activity receives this default rubric, a list of name:points pairs
         * separated by '|', whose points add up to 8+5+3+2+2 = 20.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    ALTER TABLE `activities`
                    ADD COLUMN `rubricConfig` TEXT NOT NULL
                    DEFAULT 'Nilalaman at Pag-unawa:8|Pagpapaliwanag at Pangangatwiran:5|Organisasyon ng Ideya:3|Kalinawan ng Wika:2|Pagkakaugnay sa Tanong:2'
                    """.trimIndent()
                )
            }
        }

        /**
         * Adds pending_checks with the same four cascading links and indexes as results. It has no
         * finalScore, approvalStatus or approvedAtMillis columns, and carries scanQuality,
         * sourceType and createdAtMillis instead.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `pending_checks` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `studentId` INTEGER NOT NULL,
                        `activityId` INTEGER NOT NULL,
                        `questionId` INTEGER NOT NULL,
                        `extractedAnswer` TEXT NOT NULL,
                        `suggestedScore` INTEGER NOT NULL,
                        `maxScore` INTEGER NOT NULL,
                        `studentFeedback` TEXT NOT NULL,
                        `teacherNotes` TEXT NOT NULL,
                        `scanQuality` TEXT NOT NULL,
                        `sourceType` TEXT NOT NULL,
                        `createdAtMillis` INTEGER NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`activityId`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`questionId`) REFERENCES `questions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_classSectionId` ON `pending_checks` (`classSectionId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_studentId` ON `pending_checks` (`studentId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_activityId` ON `pending_checks` (`activityId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_questionId` ON `pending_checks` (`questionId`)")
            }
        }

        /**
         * Adds school year and term to three tables. Existing rows get the fixed default literals,
         * and the 'Quarter 1' term they receive is rewritten to 'Term 1' by the 12-to-13 step.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `activities` ADD COLUMN `schoolYear` TEXT NOT NULL DEFAULT 'SY 2026-2027'")
                db.execSQL("ALTER TABLE `activities` ADD COLUMN `term` TEXT NOT NULL DEFAULT 'Quarter 1'")
                db.execSQL("ALTER TABLE `results` ADD COLUMN `schoolYear` TEXT NOT NULL DEFAULT 'SY 2026-2027'")
                db.execSQL("ALTER TABLE `results` ADD COLUMN `term` TEXT NOT NULL DEFAULT 'Quarter 1'")
                db.execSQL("ALTER TABLE `pending_checks` ADD COLUMN `schoolYear` TEXT NOT NULL DEFAULT 'SY 2026-2027'")
                db.execSQL("ALTER TABLE `pending_checks` ADD COLUMN `term` TEXT NOT NULL DEFAULT 'Quarter 1'")
            }
        }

        /**
         * Creates app_settings with an explicit, non-autoincrement id and seeds a row with id 1.
         * INSERT OR IGNORE leaves any row already stored under id 1 untouched. The 23-to-24 step
         * reads the school year from this same row.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `app_settings` (
                        `id` INTEGER NOT NULL,
                        `schoolYear` TEXT NOT NULL,
                        `term` TEXT NOT NULL,
                        `subjectLanguage` TEXT NOT NULL,
                        PRIMARY KEY(`id`)
                    )
                    """.trimIndent()
                )
                db.execSQL(
                    """
                    INSERT OR IGNORE INTO `app_settings` (`id`, `schoolYear`, `term`, `subjectLanguage`)
                    VALUES (1, 'SY 2026-2027', 'Quarter 1', 'Tagalog')
                    """.trimIndent()
                )
            }
        }

        /**
         * Adds new class section columns, which existing rows fill with the given defaults.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `subjectName` TEXT NOT NULL DEFAULT 'Filipino'")
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `feedbackLanguage` TEXT NOT NULL DEFAULT 'Tagalog'")
            }
        }

        /**
         * Replaces the per-section unique index on student codes with one global unique index,
         * which first requires that no two students share a code anywhere. Every current code is
         * gathered into usedCodes so that a replacement never reuses an existing code, including
         * one that appears later in id order.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP INDEX IF EXISTS `index_students_classSectionId_studentCode`")
                val usedCodes = linkedSetOf<String>()
                db.query("SELECT `studentCode` FROM `students`").use { cursor ->
                    while (cursor.moveToNext()) {
                        usedCodes.add(cursor.getString(0))
                    }
                }
                // Give every repeated student code a fresh one so the global unique index can be created.
                val firstSeen = linkedSetOf<String>()
                // Reads rows in id order, so the lowest id keeps its code and each later duplicate
                // is renamed. Example: ids 4, 9 and 12 all have code '0001', with no '0002' or
                // '0003' in use, so id 4 keeps '0001', id 9 gets '0002' and id 12 gets '0003'.
                // Adding each new code to both sets keeps the next pick and the duplicate check
                // aware of it.
                db.query("SELECT `id`, `studentCode` FROM `students` ORDER BY `id` ASC").use { cursor ->
                    while (cursor.moveToNext()) {
                        val studentId = cursor.getLong(0)
                        val studentCode = cursor.getString(1)
                        if (studentCode in firstSeen) {
                            val nextCode = nextMigrationStudentCode(usedCodes)
                            db.execSQL(
                                "UPDATE `students` SET `studentCode` = ? WHERE `id` = ?",
                                arrayOf(nextCode, studentId)
                            )
                            usedCodes.add(nextCode)
                            firstSeen.add(nextCode)
                        } else {
                            firstSeen.add(studentCode)
                        }
                    }
                }
                // Created only after the renumbering loop, since a unique index cannot be built
                // while duplicates remain.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_students_studentCode` ON `students` (`studentCode`)")
            }
        }

        /**
         * Tries 0001 through 9999 as four-digit zero-padded strings and returns the first one not
         * in usedCodes. For example, with "0001" and "0003" used it returns "0002". Stored codes
         * that are not four digits never block a candidate.
         */
        private fun nextMigrationStudentCode(usedCodes: Set<String>): String {
            for (number in 1..9999) {
                val candidate = number.toString().padStart(4, '0')
                if (candidate !in usedCodes) return candidate
            }
            return "9999"
        }

        /**
         * Gives existing results and pending checks an empty rubric breakdown.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `results` ADD COLUMN `rubricBreakdownConfig` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `pending_checks` ADD COLUMN `rubricBreakdownConfig` TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Rewrites quarter-style term labels to 'Term N' in every table that has a term column at
         * this version. All four columns exist because the 7-to-8 and 8-to-9 steps run earlier in
         * the chain.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                normalizeQuarterTerms(db, "activities")
                normalizeQuarterTerms(db, "results")
                normalizeQuarterTerms(db, "pending_checks")
                normalizeQuarterTerms(db, "app_settings")
            }
        }

        /**
         * Keeps only the row with the highest id for each student and activity pair in
         * pending_checks and results, then adds unique indexes on that pair. Example: results rows
         * 3, 7 and 11 for student 5 and activity 2 leave only row 11. The deletes must come first,
         * because a unique index cannot be built over duplicates. Afterwards a student has at most
         * one result and one pending check per activity.
         */
        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    DELETE FROM `pending_checks`
                    WHERE `id` NOT IN (
                        SELECT MAX(`id`) FROM `pending_checks`
                        GROUP BY `studentId`, `activityId`
                    )
                    """.trimIndent()
                )
                db.execSQL(
                    """
                    DELETE FROM `results`
                    WHERE `id` NOT IN (
                        SELECT MAX(`id`) FROM `results`
                        GROUP BY `studentId`, `activityId`
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_results_studentId_activityId` ON `results` (`studentId`, `activityId`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_checks_studentId_activityId` ON `pending_checks` (`studentId`, `activityId`)")
            }
        }

        /**
         * Adds lookup indexes only, with no data change; the plain index on activityCode reuses
         * the name dropped in the 2-to-3 step.
         */
        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_class_sections_name` ON `class_sections` (`name`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_students_classSectionId_fullName` ON `students` (`classSectionId`, `fullName`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_activityCode` ON `activities` (`activityCode`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_schoolYear_term` ON `activities` (`schoolYear`, `term`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_results_approvedAtMillis` ON `results` (`approvedAtMillis`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_results_classSectionId_activityId` ON `results` (`classSectionId`, `activityId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_results_studentId_approvedAtMillis` ON `results` (`studentId`, `approvedAtMillis`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_checks_createdAtMillis` ON `pending_checks` (`createdAtMillis`)")
            }
        }

        /**
         * Nullable column, so no default is needed, and existing students get NULL.
         */
        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `students` ADD COLUMN `photoPath` TEXT")
            }
        }

        /**
         * Adds attendance_records. The unique index on section, student and date allows one record
         * per student per date within a section, and the date is stored as text.
         */
        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `attendance_records` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `studentId` INTEGER NOT NULL,
                        `attendanceDate` TEXT NOT NULL,
                        `status` TEXT NOT NULL,
                        `remarks` TEXT NOT NULL,
                        `recordedAtMillis` INTEGER NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_classSectionId` ON `attendance_records` (`classSectionId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_studentId` ON `attendance_records` (`studentId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_attendanceDate` ON `attendance_records` (`attendanceDate`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_attendance_records_classSectionId_studentId_attendanceDate` ON `attendance_records` (`classSectionId`, `studentId`, `attendanceDate`)")
            }
        }

        /**
         * Existing students get 'Unspecified'.
         */
        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `students` ADD COLUMN `sex` TEXT NOT NULL DEFAULT 'Unspecified'")
            }
        }

        /**
         * Adds exams and their results. An exam code is unique within a class section, and
         * exam_results allows one row per student per exam. Deleting a section, student or exam
         * cascades to the linked exam results.
         */
        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `exams` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `examCode` TEXT NOT NULL,
                        `title` TEXT NOT NULL,
                        `subject` TEXT NOT NULL,
                        `gradeLevel` TEXT NOT NULL,
                        `schoolYear` TEXT NOT NULL,
                        `term` TEXT NOT NULL,
                        `itemCount` INTEGER NOT NULL,
                        `choiceCount` INTEGER NOT NULL,
                        `answerKeyConfig` TEXT NOT NULL,
                        `createdAtMillis` INTEGER NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_exams_classSectionId` ON `exams` (`classSectionId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_exams_examCode` ON `exams` (`examCode`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_exams_schoolYear_term` ON `exams` (`schoolYear`, `term`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exams_classSectionId_examCode` ON `exams` (`classSectionId`, `examCode`)")

                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `exam_results` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `studentId` INTEGER NOT NULL,
                        `examId` INTEGER NOT NULL,
                        `rawAnswersConfig` TEXT NOT NULL,
                        `score` INTEGER NOT NULL,
                        `itemCount` INTEGER NOT NULL,
                        `checkedAtMillis` INTEGER NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`examId`) REFERENCES `exams`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_classSectionId` ON `exam_results` (`classSectionId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_studentId` ON `exam_results` (`studentId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_examId` ON `exam_results` (`examId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_exam_results_checkedAtMillis` ON `exam_results` (`checkedAtMillis`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exam_results_studentId_examId` ON `exam_results` (`studentId`, `examId`)")
            }
        }

        /**
         * Nullable photo path for class sections; existing rows get NULL.
         */
        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `photoPath` TEXT")
            }
        }

        /**
         * Adds grading weights per class section; existing sections get 30, 50 and 20, which sum
         * to 100.
         */
        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `writtenWorksWeight` INTEGER NOT NULL DEFAULT 30")
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `performanceTasksWeight` INTEGER NOT NULL DEFAULT 50")
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `endTermExamWeight` INTEGER NOT NULL DEFAULT 20")
            }
        }

        /**
         * Adds learner_records, unique per class section, student, school year and term, and
         * cascading from both its section and its student.
         */
        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `learner_records` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `studentId` INTEGER NOT NULL,
                        `schoolYear` TEXT NOT NULL,
                        `term` TEXT NOT NULL,
                        `writtenWorksScores` TEXT NOT NULL,
                        `performanceTaskScores` TEXT NOT NULL,
                        `summativeTestScores` TEXT NOT NULL,
                        `endTermExamScore` TEXT NOT NULL,
                        `updatedAtMillis` INTEGER NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`studentId`) REFERENCES `students`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_learner_records_classSectionId` ON `learner_records` (`classSectionId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_learner_records_studentId` ON `learner_records` (`studentId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_learner_records_schoolYear_term` ON `learner_records` (`schoolYear`, `term`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_learner_records_classSectionId_studentId_schoolYear_term` ON `learner_records` (`classSectionId`, `studentId`, `schoolYear`, `term`)")
            }
        }

        /**
         * Adds three max-score text columns to class sections, empty for existing rows; the next
         * step copies them into per-term setups.
         */
        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `writtenWorksMaxScores` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `performanceTaskMaxScores` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `class_sections` ADD COLUMN `examMaxScores` TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Creates class_record_setups, which holds weights and max scores per class section,
         * school year and term. It then seeds one row for each existing section by copying that
         * section's own values.
         */
        private val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `class_record_setups` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `classSectionId` INTEGER NOT NULL,
                        `schoolYear` TEXT NOT NULL,
                        `term` TEXT NOT NULL,
                        `writtenWorksWeight` INTEGER NOT NULL,
                        `performanceTasksWeight` INTEGER NOT NULL,
                        `endTermExamWeight` INTEGER NOT NULL,
                        `writtenWorksMaxScores` TEXT NOT NULL,
                        `performanceTaskMaxScores` TEXT NOT NULL,
                        `examMaxScores` TEXT NOT NULL,
                        FOREIGN KEY(`classSectionId`) REFERENCES `class_sections`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_class_record_setups_classSectionId` ON `class_record_setups` (`classSectionId`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_class_record_setups_schoolYear_term` ON `class_record_setups` (`schoolYear`, `term`)")
                // The unique index must exist before the insert below so that INSERT OR IGNORE can
                // skip any section that already has a setup for the same year and term.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_class_record_setups_classSectionId_schoolYear_term` ON `class_record_setups` (`classSectionId`, `schoolYear`, `term`)")
                // Each class section yields one row with term 'Term 1' and the school year from
                // app_settings row 1. The scalar subquery gives NULL when that row is missing, and
                // COALESCE then substitutes the default literal. Example: sections 1 and 2 with
                // weights 30/50/20 produce two rows, with classSectionId 1 and 2, both carrying
                // those weights. The copied columns come from the 20-to-21 and 22-to-23 steps,
                // which run earlier in the chain.
                db.execSQL(
                    """
                    INSERT OR IGNORE INTO `class_record_setups` (
                        `classSectionId`,
                        `schoolYear`,
                        `term`,
                        `writtenWorksWeight`,
                        `performanceTasksWeight`,
                        `endTermExamWeight`,
                        `writtenWorksMaxScores`,
                        `performanceTaskMaxScores`,
                        `examMaxScores`
                    )
                    SELECT
                        `id`,
                        COALESCE((SELECT `schoolYear` FROM `app_settings` WHERE `id` = 1), 'SY 2026-2027'),
                        'Term 1',
                        `writtenWorksWeight`,
                        `performanceTasksWeight`,
                        `endTermExamWeight`,
                        `writtenWorksMaxScores`,
                        `performanceTaskMaxScores`,
                        `examMaxScores`
                    FROM `class_sections`
                    """.trimIndent()
                )
            }
        }

        /**
         * Maps 'Quarter N' and 'QN' to 'Term N' for N from 1 to 4 with four UPDATE statements.
         * Other values, such as 'Term 2' or 'Quarter 5', are left alone, so running it twice
         * changes nothing more. The table name is spliced into the SQL text, and every caller
         * passes a fixed table name.
         */
        private fun normalizeQuarterTerms(db: SupportSQLiteDatabase, tableName: String) {
            db.execSQL("UPDATE `$tableName` SET `term` = 'Term 1' WHERE `term` IN ('Quarter 1', 'Q1')")
            db.execSQL("UPDATE `$tableName` SET `term` = 'Term 2' WHERE `term` IN ('Quarter 2', 'Q2')")
            db.execSQL("UPDATE `$tableName` SET `term` = 'Term 3' WHERE `term` IN ('Quarter 3', 'Q3')")
            db.execSQL("UPDATE `$tableName` SET `term` = 'Term 4' WHERE `term` IN ('Quarter 4', 'Q4')")
        }
    }
}


/**
 * Must equal the end version of the last migration registered in getDatabase. A new schema change
 * needs both a higher value here and a matching migration added to that list.
 */
const val VALLATO_DATABASE_SCHEMA_VERSION = 24
