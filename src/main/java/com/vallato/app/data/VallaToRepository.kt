/*
 * Sits between the app and VallaToDao, which holds all the data. Read methods hand the DAO's Flows
 * straight to observers. Write methods build entity objects from plain parameters and stamp them
 * with System.currentTimeMillis(). Scored work moves through two stages: addPendingCheck stores a
 * pending check, and approvePendingCheck turns it into an approved ResultEntity. addApprovedResult
 * skips the pending stage. Both stages first check the DAO for an existing approved output for
 * that student and activity. getOrCreateDefaultClassRecordSetup creates a per-term setup the first
 * time one is asked for, and seedStarterDataIfEmpty fills an empty database with starter settings,
 * classes, students and an activity.
 */
package com.vallato.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The dao is the repository's only state, and nothing is cached here, so every call reads from or
 * writes to the DAO.
 */
class VallaToRepository(private val dao: VallaToDao) {
    fun observeClassesWithStudents(): Flow<List<ClassSectionWithStudents>> = dao.observeClassesWithStudents()

    fun observeActivitiesWithQuestions(): Flow<List<ActivityWithQuestions>> = dao.observeActivitiesWithQuestions()

    fun observeResultsWithDetails(): Flow<List<ResultWithDetails>> = dao.observeResultsWithDetails()

    fun observePendingChecksWithDetails(): Flow<List<PendingCheckWithDetails>> = dao.observePendingChecksWithDetails()

    fun observeAppSettings(): Flow<AppSettingsEntity?> = dao.observeAppSettings()

    fun observeAttendanceForClassDate(classSectionId: Long, attendanceDate: String): Flow<List<AttendanceRecordEntity>> =
        dao.observeAttendanceForClassDate(classSectionId, attendanceDate)

    fun observeAllAttendanceRecords(): Flow<List<AttendanceRecordEntity>> = dao.observeAllAttendanceRecords()

    fun observeExams(): Flow<List<ExamEntity>> = dao.observeExams()

    fun observeExamResults(): Flow<List<ExamResultEntity>> = dao.observeExamResults()

    /**
     * Reads every table with its own DAO call, in the order listed, and gathers the full lists
     * into one snapshot object.
     */
    suspend fun getBackupSnapshot(): VallaToBackupSnapshot = VallaToBackupSnapshot(
        appSettings = dao.getAllAppSettings(),
        classSections = dao.getAllClassSections(),
        students = dao.getAllStudents(),
        activities = dao.getAllActivities(),
        questions = dao.getAllQuestions(),
        pendingChecks = dao.getAllPendingChecks(),
        attendanceRecords = dao.getAllAttendanceRecords(),
        exams = dao.getAllExams(),
        examResults = dao.getAllExamResults(),
        results = dao.getAllResults(),
    )

    /**
     * Always stores "Tagalog" as subjectLanguage, whatever was saved before. Only the school year
     * and the term come from the caller.
     */
    suspend fun saveAppSettings(schoolYear: String, term: String) {
        dao.upsertAppSettings(AppSettingsEntity(schoolYear = schoolYear, term = term, subjectLanguage = "Tagalog"))
    }

    /**
     * Writes subjectName into both the subjectName and the subject fields of the new entity.
     * Returns the row id that the DAO insert gives back.
     */
    suspend fun addClassSection(
        name: String,
        gradeLevel: String,
        subjectName: String,
        feedbackLanguage: String,
    ): Long {
        return dao.insertClassSection(
            ClassSectionEntity(
                name = name,
                gradeLevel = gradeLevel,
                subjectName = subjectName,
                subject = subjectName,
                feedbackLanguage = feedbackLanguage,
            ),
        )
    }

    /**
     * Passes only subjectName to the DAO. The subject field that addClassSection also fills is not
     * part of this update.
     */
    suspend fun updateClassSection(
        classSectionId: Long,
        name: String,
        gradeLevel: String,
        subjectName: String,
        feedbackLanguage: String,
    ) {
        dao.updateClassSection(classSectionId, name, gradeLevel, subjectName, feedbackLanguage)
    }

    suspend fun deleteClassSection(classSectionId: Long) {
        dao.deleteClassSection(classSectionId)
    }

    /**
     * Builds one StudentEntity tied to classSectionId and inserts it. The insert's result is not
     * returned.
     */
    suspend fun addStudent(classSectionId: Long, studentCode: String, fullName: String, sex: String) {
        dao.insertStudent(
            StudentEntity(classSectionId = classSectionId, studentCode = studentCode, fullName = fullName, sex = sex),
        )
    }

    /**
     * Each Triple is read as (studentCode, fullName, sex), in that order. The seed data follows
     * this order too. All students go to the DAO in one batch call, and an empty list passes an
     * empty batch.
     */
    suspend fun addStudents(classSectionId: Long, students: List<Triple<String, String, String>>) {
        dao.insertStudents(
            students.map { (code, name, sex) ->
                StudentEntity(classSectionId = classSectionId, studentCode = code, fullName = name, sex = sex)
            },
        )
    }

    suspend fun deleteStudent(studentId: Long) {
        dao.deleteStudent(studentId)
    }

    /**
     * A null photoPath is passed through to the DAO unchanged, so callers use null for a photo
     * that is not set.
     */
    suspend fun updateStudentPhoto(studentId: Long, photoPath: String?) {
        dao.updateStudentPhoto(studentId, photoPath)
    }

    suspend fun updateStudentName(studentId: Long, fullName: String) {
        dao.updateStudentName(studentId, fullName)
    }

    suspend fun updateClassSectionPhoto(classSectionId: Long, photoPath: String?) {
        dao.updateClassSectionPhoto(classSectionId, photoPath)
    }

    /**
     * Returns null when no setup exists for this exact class, school year and term combination.
     * Use getOrCreateDefaultClassRecordSetup to always get a setup back.
     */
    suspend fun getClassRecordSetup(
        classSectionId: Long,
        schoolYear: String,
        term: String,
    ): ClassRecordSetupEntity? = dao.getClassRecordSetup(classSectionId, schoolYear, term)

    suspend fun saveClassRecordSetup(setup: ClassRecordSetupEntity): Long = dao.upsertClassRecordSetup(setup)

    /**
     * Returns the stored setup if one exists. Otherwise it builds a default, stores it and returns
     * it with its new id. Example: with term "Term 1" and a class section that has weights
     * 40/40/20, the new setup copies 40/40/20 and the section's max-score strings. With "Term 2",
     * it uses 30/50/20 and empty max-score strings. If the class section is missing, "Term 1" also
     * falls back to 30/50/20 and "". The check is an exact string match, so "term 1" gets the
     * defaults.
     */
    suspend fun getOrCreateDefaultClassRecordSetup(
        classSectionId: Long,
        schoolYear: String,
        term: String,
    ): ClassRecordSetupEntity {
        dao.getClassRecordSetup(classSectionId, schoolYear, term)?.let { return it }
        // Fetched only on the create path, so an existing setup never costs this read.
        val classSection = dao.getClassSection(classSectionId)
        // Term 1 takes over the weights and max scores stored on the class section itself.
        val useLegacySetup = term == "Term 1"
        val setup = ClassRecordSetupEntity(
            classSectionId = classSectionId,
            schoolYear = schoolYear,
            term = term,
            writtenWorksWeight = if (useLegacySetup) classSection?.writtenWorksWeight ?: 30 else 30,
            performanceTasksWeight = if (useLegacySetup) classSection?.performanceTasksWeight ?: 50 else 50,
            endTermExamWeight = if (useLegacySetup) classSection?.endTermExamWeight ?: 20 else 20,
            writtenWorksMaxScores = if (useLegacySetup) classSection?.writtenWorksMaxScores.orEmpty() else "",
            performanceTaskMaxScores = if (useLegacySetup) classSection?.performanceTaskMaxScores.orEmpty() else "",
            examMaxScores = if (useLegacySetup) classSection?.examMaxScores.orEmpty() else "",
        )
        // The setup was built without an id, so the id returned by the upsert is copied in. This
        // lets callers save it again as the same row.
        val id = dao.upsertClassRecordSetup(setup)
        return setup.copy(id = id)
    }

    /**
     * Takes only a classSectionId, with no school year or term. This writes weights keyed by class
     * section, not to a particular ClassRecordSetupEntity.
     */
    suspend fun updateClassRecordWeights(
        classSectionId: Long,
        writtenWorksWeight: Int,
        performanceTasksWeight: Int,
        endTermExamWeight: Int,
    ) {
        dao.updateClassRecordWeights(classSectionId, writtenWorksWeight, performanceTasksWeight, endTermExamWeight)
    }

    /**
     * The max scores are passed as opaque strings, the same fields that
     * getOrCreateDefaultClassRecordSetup copies for "Term 1".
     */
    suspend fun updateClassSectionMaxScores(
        classSectionId: Long,
        writtenWorksMaxScores: String,
        performanceTaskMaxScores: String,
        examMaxScores: String,
    ) {
        dao.updateClassSectionMaxScores(classSectionId, writtenWorksMaxScores, performanceTaskMaxScores, examMaxScores)
    }

    fun observeLearnerRecords(): Flow<List<LearnerRecordEntity>> = dao.observeLearnerRecords()

    suspend fun upsertLearnerRecord(record: LearnerRecordEntity) {
        dao.upsertLearnerRecord(record)
    }

    /**
     * Saves one record per class, student and date through an upsert. recordedAtMillis is
     * refreshed on every save, and remarks default to "".
     */
    suspend fun saveAttendanceStatus(
        classSectionId: Long,
        studentId: Long,
        attendanceDate: String,
        status: String,
        remarks: String = "",
    ) {
        dao.upsertAttendanceRecord(
            AttendanceRecordEntity(
                classSectionId = classSectionId,
                studentId = studentId,
                attendanceDate = attendanceDate,
                status = status,
                remarks = remarks,
                recordedAtMillis = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * The activity and its questions go to one DAO call, so the DAO links the questions to the new
     * activity's id. Each question pair is (label, text), as in the seed's "A" to its prompt.
     */
    suspend fun addActivity(
        classSectionId: Long,
        activityCode: String,
        title: String,
        subject: String,
        gradeLevel: String,
        language: String,
        schoolYear: String,
        term: String,
        maxScore: Int,
        rubricConfig: String,
        questions: List<Pair<String, String>>,
    ) {
        dao.insertActivityWithQuestions(
            activity = ActivityEntity(
                classSectionId = classSectionId,
                activityCode = activityCode,
                title = title,
                subject = subject,
                gradeLevel = gradeLevel,
                language = language,
                schoolYear = schoolYear,
                term = term,
                maxScore = maxScore,
                rubricConfig = rubricConfig,
            ),
            questions = questions,
        )
    }

    /**
     * Creates one ActivityEntity per class id, with identical fields apart from classSectionId.
     * The same question list is passed once for all of them. An empty id list passes an empty
     * activity list.
     */
    suspend fun addActivityForClasses(
        classSectionIds: List<Long>,
        activityCode: String,
        title: String,
        subject: String,
        gradeLevel: String,
        language: String,
        schoolYear: String,
        term: String,
        maxScore: Int,
        rubricConfig: String,
        questions: List<Pair<String, String>>,
    ) {
        dao.insertActivitiesWithQuestions(
            activities = classSectionIds.map { classSectionId ->
                ActivityEntity(
                    classSectionId = classSectionId,
                    activityCode = activityCode,
                    title = title,
                    subject = subject,
                    gradeLevel = gradeLevel,
                    language = language,
                    schoolYear = schoolYear,
                    term = term,
                    maxScore = maxScore,
                    rubricConfig = rubricConfig,
                )
            },
            questions = questions,
        )
    }

    /**
     * createdAt is read once before mapping, so every exam in the batch shares the same timestamp.
     * Subject and grade level come from each class section, not from parameters.
     */
    suspend fun addExamForClasses(
        classSections: List<ClassSectionEntity>,
        examCode: String,
        title: String,
        schoolYear: String,
        term: String,
        itemCount: Int,
        choiceCount: Int,
        answerKeyConfig: String,
    ) {
        val createdAt = System.currentTimeMillis()
        dao.insertExams(
            classSections.map { classSection ->
                ExamEntity(
                    classSectionId = classSection.id,
                    examCode = examCode,
                    title = title,
                    subject = classSection.subjectName,
                    gradeLevel = classSection.gradeLevel,
                    schoolYear = schoolYear,
                    term = term,
                    itemCount = itemCount,
                    choiceCount = choiceCount,
                    answerKeyConfig = answerKeyConfig,
                    createdAtMillis = createdAt,
                )
            },
        )
    }

    /**
     * The answer key is written to all examIds first. Then each exam-result score is updated with
     * its own DAO call. The map is keyed by exam result id, so {12 to 18} sets result 12's score
     * to 18. An empty map only changes the key.
     */
    suspend fun updateExamAnswerKey(examIds: List<Long>, answerKeyConfig: String, resultScoreUpdates: Map<Long, Int>) {
        dao.updateExamAnswerKey(examIds, answerKeyConfig)
        resultScoreUpdates.forEach { (resultId, score) ->
            dao.updateExamResultScore(resultId, score)
        }
    }

    /**
     * The score and itemCount are stored exactly as given. Returns the inserted row id, and
     * checkedAtMillis is stamped at insert time.
     */
    suspend fun addExamResult(
        classSectionId: Long,
        studentId: Long,
        examId: Long,
        rawAnswersConfig: String,
        score: Int,
        itemCount: Int,
    ): Long = dao.insertExamResult(
        ExamResultEntity(
            classSectionId = classSectionId,
            studentId = studentId,
            examId = examId,
            rawAnswersConfig = rawAnswersConfig,
            score = score,
            itemCount = itemCount,
            checkedAtMillis = System.currentTimeMillis(),
        ),
    )

    /**
     * If an approved output already exists for this student and activity, the method returns
     * silently and nothing is inserted. questionId plays no part in that check, so this path adds
     * no second approved result for the same student and activity.
     */
    suspend fun addApprovedResult(
        classSectionId: Long,
        studentId: Long,
        activityId: Long,
        questionId: Long,
        studentAnswer: String,
        suggestedScore: Int,
        finalScore: Int,
        maxScore: Int,
        penmanshipPoints: Int,
        penmanshipFeedback: String,
        teacherNotes: String,
        studentFeedback: String,
        schoolYear: String,
        term: String,
        rubricBreakdownConfig: String,
    ) {
        if (dao.countApprovedOutput(studentId, activityId) > 0) return
        dao.insertResult(
            ResultEntity(
                classSectionId = classSectionId,
                studentId = studentId,
                activityId = activityId,
                questionId = questionId,
                studentAnswer = studentAnswer,
                suggestedScore = suggestedScore,
                finalScore = finalScore,
                maxScore = maxScore,
                penmanshipPoints = penmanshipPoints,
                penmanshipFeedback = penmanshipFeedback,
                teacherNotes = teacherNotes,
                studentFeedback = studentFeedback,
                approvalStatus = "approved",
                schoolYear = schoolYear,
                term = term,
                rubricBreakdownConfig = rubricBreakdownConfig,
                approvedAtMillis = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * There are three possible results: 0L when an approved output already exists, the id of an
     * existing pending check for the same student and activity, or the id of a newly inserted
     * check. Example: scanning the same student's work for an activity twice returns the first
     * pending id, and the second scan's answer and scores are not stored.
     */
    suspend fun addPendingCheck(
        classSectionId: Long,
        studentId: Long,
        activityId: Long,
        questionId: Long,
        extractedAnswer: String,
        suggestedScore: Int,
        maxScore: Int,
        studentFeedback: String,
        teacherNotes: String,
        scanQuality: String,
        sourceType: String,
        schoolYear: String,
        term: String,
        rubricBreakdownConfig: String,
    ): Long {
        if (dao.countApprovedOutput(studentId, activityId) > 0) return 0L
        dao.findPendingOutputId(studentId, activityId)?.let { return it }
        return dao.insertPendingCheck(
            PendingCheckEntity(
                classSectionId = classSectionId,
                studentId = studentId,
                activityId = activityId,
                questionId = questionId,
                extractedAnswer = extractedAnswer,
                suggestedScore = suggestedScore,
                maxScore = maxScore,
                studentFeedback = studentFeedback,
                teacherNotes = teacherNotes,
                scanQuality = scanQuality,
                sourceType = sourceType,
                schoolYear = schoolYear,
                term = term,
                rubricBreakdownConfig = rubricBreakdownConfig,
                createdAtMillis = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * If an approved output already exists, the pending check is deleted and no result is written,
     * so the pending check never sits beside an approved result. Otherwise the approved result is
     * built here and handed to the DAO together with the pending id in a single call.
     */
    suspend fun approvePendingCheck(
        pendingCheckId: Long,
        classSectionId: Long,
        studentId: Long,
        activityId: Long,
        questionId: Long,
        studentAnswer: String,
        suggestedScore: Int,
        finalScore: Int,
        maxScore: Int,
        penmanshipPoints: Int,
        penmanshipFeedback: String,
        teacherNotes: String,
        studentFeedback: String,
        schoolYear: String,
        term: String,
        rubricBreakdownConfig: String,
    ) {
        if (dao.countApprovedOutput(studentId, activityId) > 0) {
            dao.deletePendingCheck(pendingCheckId)
            return
        }
        val result = ResultEntity(
                classSectionId = classSectionId,
                studentId = studentId,
                activityId = activityId,
                questionId = questionId,
                studentAnswer = studentAnswer,
                suggestedScore = suggestedScore,
                finalScore = finalScore,
                maxScore = maxScore,
                penmanshipPoints = penmanshipPoints,
                penmanshipFeedback = penmanshipFeedback,
                teacherNotes = teacherNotes,
                studentFeedback = studentFeedback,
                approvalStatus = "approved",
                schoolYear = schoolYear,
                term = term,
                rubricBreakdownConfig = rubricBreakdownConfig,
                approvedAtMillis = System.currentTimeMillis(),
            )
        dao.approvePendingCheckTransaction(pendingCheckId, result)
    }

    suspend fun deletePendingCheck(pendingCheckId: Long) {
        dao.deletePendingCheck(pendingCheckId)
    }

    /**
     * Passes the full new question list together with the title, max score and rubric, so callers
     * must send every question, not only the changed ones.
     */
    suspend fun updateActivity(
        activityId: Long,
        title: String,
        maxScore: Int,
        rubricConfig: String,
        questions: List<Pair<String, String>>,
    ) {
        dao.replaceActivityQuestions(activityId, title, maxScore, rubricConfig, questions)
    }

    suspend fun deleteActivity(activityId: Long) {
        dao.deleteActivity(activityId)
    }

    /**
     * Only the final score, the penmanship points and feedback, and the student feedback change.
     * The max score, teacher notes and approval status stay as stored.
     */
    suspend fun updateResult(
        resultId: Long,
        finalScore: Int,
        penmanshipPoints: Int,
        penmanshipFeedback: String,
        studentFeedback: String,
    ) {
        dao.updateResult(resultId, finalScore, penmanshipPoints, penmanshipFeedback, studentFeedback)
    }

    /**
     * The settings check reads the first emission of the observe Flow. If there is no settings row
     * yet, it saves the default year and term. When any class already exists, only a missing
     * starter activity is added. Otherwise two class sections are created, three students go into
     * the first, and an activity is added to the first only. The rubric is written as
     * "criterion:points" entries joined by "|", and its points sum to 8+5+3+2+2=20, which matches
     * maxScore.
     */
    suspend fun seedStarterDataIfEmpty() {
        if (dao.observeAppSettings().first() == null) {
            saveAppSettings("SY 2026-2027", "Term 1")
        }
        if (dao.countClasses() > 0) {
            seedStarterActivityIfEmpty()
            return
        }

        // values10Id is kept because both the students and the starter activity attach to this
        // first section. The second section gets no students and no activity.
        val values10Id = addClassSection(
            name = "Grade 10 - Mabini",
            gradeLevel = "Grade 10",
            subjectName = "Values Education",
            feedbackLanguage = "Tagalog",
        )

        addStudents(
            values10Id,
            listOf(
                Triple("0235", "Dela Cruz, Ana", "Female"),
                Triple("0236", "Santos, Miguel", "Male"),
                Triple("0237", "Reyes, Patricia", "Female"),
            ),
        )

        addClassSection(
            name = "Grade 10 - Rizal",
            gradeLevel = "Grade 10",
            subjectName = "Values Education",
            feedbackLanguage = "Tagalog",
        )
        addActivity(
            classSectionId = values10Id,
            activityCode = "104",
            title = "Pagpapasya at Konsensya",
            subject = "Values Education",
            gradeLevel = "Grade 10",
            language = "Tagalog",
            schoolYear = "SY 2026-2027",
            term = "Term 1",
            maxScore = 20,
            rubricConfig = "Nilalaman at Pag-unawa:8|Pagpapaliwanag at Pangangatwiran:5|Organisasyon ng Ideya:3|Kalinawan ng Wika:2|Pagkakaugnay sa Tanong:2",
            questions = listOf(
                "A" to "Ipaliwanag kung bakit mahalaga ang konsensya sa paggawa ng pasya.",
            ),
        )
    }

    /**
     * Called only when classes already exist. It does nothing if any activity exists.
     */
    private suspend fun seedStarterActivityIfEmpty() {
        if (dao.countActivities() > 0) return
        // Takes the first class in the Flow's first emission, so which class is used depends on
        // the DAO query's order. If the list is empty, the method returns without adding anything.
        val firstClass = dao.observeClassesWithStudents().first().firstOrNull()?.classSection ?: return
        // Subject, grade level and language come from the chosen class, but the school year and
        // term are fixed values, not the saved settings.
        addActivity(
            classSectionId = firstClass.id,
            activityCode = "104",
            title = "Pagpapasya at Konsensya",
            subject = firstClass.subjectName,
            gradeLevel = firstClass.gradeLevel,
            language = firstClass.feedbackLanguage,
            schoolYear = "SY 2026-2027",
            term = "Term 1",
            maxScore = 20,
            rubricConfig = "Nilalaman at Pag-unawa:8|Pagpapaliwanag at Pangangatwiran:5|Organisasyon ng Ideya:3|Kalinawan ng Wika:2|Pagkakaugnay sa Tanong:2",
            questions = listOf(
                "A" to "Ipaliwanag kung bakit mahalaga ang konsensya sa paggawa ng pasya.",
            ),
        )
    }
}
