/*
 * Converts Room rows and their joined details into the screens' models and back, and holds the
 * text formats those rows store. Rubric criteria are name:points joined by |, rubric scores are
 * JSON, exam answers are comma-separated and learner-record outputs are score/max joined by |. The
 * mappers call the decoders below, so a change to a format must keep its encoder and decoder in
 * step. Term labels go through normalizeTerm wherever terms are compared or defaulted.
 */
package com.vallato.app

import androidx.compose.runtime.MutableState
import com.vallato.app.data.ActivityWithQuestions
import com.vallato.app.data.AttendanceRecordEntity
import com.vallato.app.data.ClassRecordSetupEntity
import com.vallato.app.data.ClassSectionWithStudents
import com.vallato.app.data.ExamEntity
import com.vallato.app.data.ExamResultEntity
import com.vallato.app.data.LearnerRecordEntity
import com.vallato.app.data.PendingCheckWithDetails
import com.vallato.app.data.ResultWithDetails
import com.vallato.app.data.StudentEntity
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

// Mapping between the Room rows and the screens' models, and the text encodings stored in them.

internal fun StudentEntity.toUiModel(): Student =
    Student(id = id, classSectionId = classSectionId, code = studentCode, name = fullName, sex = sex, photoPath = photoPath)

/**
 * Students are mapped with StudentEntity.toUiModel, keeping the order the relation supplies.
 */
internal fun ClassSectionWithStudents.toUiModel(): ClassSection = ClassSection(
    id = classSection.id,
    name = classSection.name,
    gradeLevel = classSection.gradeLevel,
    subject = classSection.subject,
    subjectName = classSection.subjectName,
    feedbackLanguage = classSection.feedbackLanguage,
    students = students.map { it.toUiModel() },
    photoPath = classSection.photoPath,
    writtenWorksWeight = classSection.writtenWorksWeight,
    performanceTasksWeight = classSection.performanceTasksWeight,
    endTermExamWeight = classSection.endTermExamWeight,
    writtenWorksMaxScores = classSection.writtenWorksMaxScores,
    performanceTaskMaxScores = classSection.performanceTaskMaxScores,
    examMaxScores = classSection.examMaxScores
)

/**
 * rubricConfig is parsed again on every mapping; each question's questionCode becomes its code.
 */
internal fun ActivityWithQuestions.toUiModel(): ActivityItem = ActivityItem(
    id = activity.id,
    classSectionId = activity.classSectionId,
    activityCode = activity.activityCode,
    title = activity.title,
    subject = activity.subject,
    gradeLevel = activity.gradeLevel,
    language = activity.language,
    schoolYear = activity.schoolYear,
    term = activity.term,
    maxScore = activity.maxScore,
    rubricCriteria = activity.rubricConfig.toRubricCriteria(),
    questions = questions.map { QuestionItem(id = it.id, activityId = it.activityId, code = it.questionCode, prompt = it.prompt) }
)

/**
 * The answer key text becomes one entry per item; an empty config gives no items.
 */
internal fun ExamEntity.toUiModel(): ExamItem = ExamItem(
    id = id,
    classSectionId = classSectionId,
    examCode = examCode,
    title = title,
    subject = subject,
    gradeLevel = gradeLevel,
    schoolYear = schoolYear,
    term = term,
    itemCount = itemCount,
    choiceCount = choiceCount,
    answerKey = answerKeyConfig.toExamAnswers(),
    createdAtMillis = createdAtMillis
)

/**
 * rawAnswersConfig uses the same comma format as the answer key, so answer n lines up with key n.
 */
internal fun ExamResultEntity.toUiModel(): ExamResultItem = ExamResultItem(
    id = id,
    classSectionId = classSectionId,
    studentId = studentId,
    examId = examId,
    rawAnswers = rawAnswersConfig.toExamAnswers(),
    score = score,
    itemCount = itemCount,
    checkedAtMillis = checkedAtMillis
)

internal fun AttendanceRecordEntity.toUiModel(): AttendanceRecordItem = AttendanceRecordItem(
    id = id,
    classSectionId = classSectionId,
    studentId = studentId,
    attendanceDate = attendanceDate,
    status = status,
    remarks = remarks
)

internal fun LearnerRecordEntity.toUiModel(): LearnerRecordItem = LearnerRecordItem(
    id = id,
    classSectionId = classSectionId,
    studentId = studentId,
    schoolYear = schoolYear,
    term = term,
    writtenWorksScores = writtenWorksScores,
    performanceTaskScores = performanceTaskScores,
    summativeTestScores = summativeTestScores,
    endTermExamScore = endTermExamScore,
    updatedAtMillis = updatedAtMillis
)

/**
 * Mirrors LearnerRecordEntity.toUiModel field for field, so a round trip keeps the id and every
 * score string unchanged.
 */
internal fun LearnerRecordItem.toEntity(): LearnerRecordEntity = LearnerRecordEntity(
    id = id,
    classSectionId = classSectionId,
    studentId = studentId,
    schoolYear = schoolYear,
    term = term,
    writtenWorksScores = writtenWorksScores,
    performanceTaskScores = performanceTaskScores,
    summativeTestScores = summativeTestScores,
    endTermExamScore = endTermExamScore,
    updatedAtMillis = updatedAtMillis
)

internal fun ClassRecordSetupEntity.toUiModel(): ClassRecordSetup = ClassRecordSetup(
    id = id,
    classSectionId = classSectionId,
    schoolYear = schoolYear,
    term = term,
    writtenWorksWeight = writtenWorksWeight,
    performanceTasksWeight = performanceTasksWeight,
    endTermExamWeight = endTermExamWeight,
    writtenWorksMaxScores = writtenWorksMaxScores,
    performanceTaskMaxScores = performanceTaskMaxScores,
    examMaxScores = examMaxScores
)

/**
 * Inverse of ClassRecordSetupEntity.toUiModel, field for field.
 */
internal fun ClassRecordSetup.toEntity(): ClassRecordSetupEntity = ClassRecordSetupEntity(
    id = id,
    classSectionId = classSectionId,
    schoolYear = schoolYear,
    term = term,
    writtenWorksWeight = writtenWorksWeight,
    performanceTasksWeight = performanceTasksWeight,
    endTermExamWeight = endTermExamWeight,
    writtenWorksMaxScores = writtenWorksMaxScores,
    performanceTaskMaxScores = performanceTaskMaxScores,
    examMaxScores = examMaxScores
)

/**
 * Criteria come from the activity's rubricConfig, while the breakdown comes from the pending
 * check's own JSON.
 */
internal fun PendingCheckWithDetails.toUiModel(): PendingCheckItem = PendingCheckItem(
    id = pendingCheck.id,
    classSectionId = pendingCheck.classSectionId,
    studentId = pendingCheck.studentId,
    activityId = pendingCheck.activityId,
    questionId = pendingCheck.questionId,
    studentCode = student.studentCode,
    studentName = student.fullName,
    className = classSection.name,
    activityCode = activity.activityCode,
    activityTitle = activity.title,
    questionCode = question.questionCode,
    extractedAnswer = pendingCheck.extractedAnswer,
    suggestedScore = pendingCheck.suggestedScore,
    maxScore = pendingCheck.maxScore,
    rubricCriteria = activity.rubricConfig.toRubricCriteria(),
    rubricBreakdown = pendingCheck.rubricBreakdownConfig.toRubricScores(),
    studentFeedback = pendingCheck.studentFeedback,
    teacherNotes = pendingCheck.teacherNotes,
    scanQuality = pendingCheck.scanQuality,
    sourceType = pendingCheck.sourceType,
    schoolYear = pendingCheck.schoolYear,
    term = pendingCheck.term
)

/**
 * Same joins as the pending check, filled from the result's fields; studentFeedback becomes
 * feedback.
 */
internal fun ResultWithDetails.toUiModel(): CheckingResultItem = CheckingResultItem(
    id = result.id,
    studentId = result.studentId,
    activityId = result.activityId,
    studentCode = student.studentCode,
    studentName = student.fullName,
    studentSex = student.sex,
    className = classSection.name,
    activityCode = activity.activityCode,
    activityTitle = activity.title,
    questionCode = question.questionCode,
    suggestedScore = result.suggestedScore,
    finalScore = result.finalScore,
    maxScore = result.maxScore,
    rubricCriteria = activity.rubricConfig.toRubricCriteria(),
    penmanshipPoints = result.penmanshipPoints,
    penmanshipFeedback = result.penmanshipFeedback,
    feedback = result.studentFeedback,
    rubricBreakdown = result.rubricBreakdownConfig.toRubricScores(),
    approvalStatus = result.approvalStatus,
    schoolYear = result.schoolYear,
    term = result.term
)

/**
 * Reads a rubricConfig of "name:points|name:points"; a part without a number is skipped.
 */
internal fun String.toRubricCriteria(): List<RubricCriterion> = split("|").mapNotNull { part ->
    val points = part.substringAfterLast(":", "").trim().toIntOrNull() ?: return@mapNotNull null
    // substringAfterLast with a default gives empty text when there is no colon; e.g. "Content:
    // 5|Style|a:b:2" yields Content 5 and a:b 2, and Style is dropped.
    RubricCriterion(name = part.substringBeforeLast(":").trim(), points = points)
}

/**
 * The rubric breakdown is stored as a JSON array, so reasons may hold any text.
 */
internal fun List<RubricScore>.toRubricBreakdownConfig(): String = JSONArray(
    map { JSONObject().put("criterion", it.criterion).put("score", it.score).put("max", it.max).put("reason", it.reason) }
).toString()

internal fun String.toRubricScores(): List<RubricScore> {
    // Text that is not a JSON array gives an empty list; absent fields read as empty text or 0
    // through optString and optInt.
    val array = runCatching { JSONArray(this) }.getOrNull() ?: return emptyList()
    return (0 until array.length()).map { index ->
        val item = array.getJSONObject(index)
        RubricScore(item.optString("criterion"), item.optInt("score"), item.optInt("max"), item.optString("reason"))
    }
}

/**
 * One choice per item, comma-separated; a blank answer stays an empty entry.
 */
internal fun List<String>.toExamAnswerKeyConfig(): String = joinToString(",")

/**
 * Empty text means no answers; otherwise split keeps blanks, so A,,C gives [A, , C].
 */
internal fun String.toExamAnswers(): List<String> = if (isEmpty()) emptyList() else split(",")

/**
 * "Quarter N" and "QN" become "Term N", as the database migrations rewrite them.
 */
internal fun normalizeTerm(term: String): String {
    val trimmed = term.trim()
    // Matches the whole trimmed text in any case: q3 and Quarter 3 give Term 3, while Quarter 5 or
    // Term 2 pass through trimmed.
    val quarter = Regex("^(?:Quarter\\s*|Q)([1-4])$", RegexOption.IGNORE_CASE).find(trimmed)
    return if (quarter != null) "Term ${quarter.groupValues[1]}" else trimmed
}

/**
 * Trims, collapses runs of whitespace and upper-cases with Locale.ROOT so the device language does
 * not change letters; e.g. "  first   last " gives FIRST LAST.
 */
internal fun formatStudentNameCaps(name: String): String = name.trim().replace(Regex("\\s+"), " ").uppercase(Locale.ROOT)

/**
 * What must match, beside the code, for copies of an activity in several sections to be one group.
 */
internal fun sharedActivitySignature(activity: ActivityItem): String = listOf(
    activity.title,
    activity.maxScore,
    activity.schoolYear,
    normalizeTerm(activity.term),
    activity.rubricCriteria.joinToString("|") { "${it.name}:${it.points}" },
    activity.questions.joinToString("|") { "${it.code}:${it.prompt}" }
).joinToString("#")

/**
 * Term 1 takes the weights and max scores kept on the section, other terms start at 30/50/20, as
 * the repository creates them.
 */
internal fun defaultClassRecordSetup(classSection: ClassSection, schoolYear: String, term: String): ClassRecordSetup {
    // Compared after normalizing, so Q1 or Quarter 1 also take the section's values, and the setup
    // stores the normalized term; e.g. Term 2 gives weights 30/50/20 and empty max-score lists.
    val fromSection = normalizeTerm(term) == "Term 1"
    return ClassRecordSetup(
        classSectionId = classSection.id,
        schoolYear = schoolYear,
        term = normalizeTerm(term),
        writtenWorksWeight = if (fromSection) classSection.writtenWorksWeight else 30,
        performanceTasksWeight = if (fromSection) classSection.performanceTasksWeight else 50,
        endTermExamWeight = if (fromSection) classSection.endTermExamWeight else 20,
        writtenWorksMaxScores = if (fromSection) classSection.writtenWorksMaxScores else "",
        performanceTaskMaxScores = if (fromSection) classSection.performanceTaskMaxScores else "",
        examMaxScores = if (fromSection) classSection.examMaxScores else ""
    )
}

/**
 * A learner record stores each output as "score/max", outputs joined by "|". Always returns
 * count pairs, blank where nothing was stored.
 */
internal fun decodeLearnerRecordPairs(encoded: String, count: Int): List<Pair<String, String>> {
    // Blank input gives no parts, so every pair comes out blank.
    val parts = if (encoded.isBlank()) emptyList() else encoded.split("|")
    // List(count) pads or drops: "8/10|7" with count 3 gives (8, 10), (7, ) and ( , ); parts past
    // count are ignored.
    return List(count) { index ->
        val part = parts.getOrNull(index).orEmpty()
        // substringAfter with a default gives an empty max when the part has no slash.
        part.substringBefore("/").trim() to part.substringAfter("/", "").trim()
    }
}

/**
 * Each pair becomes score/max even when both are blank, so two blanks write "/", which decodes
 * back to two blanks.
 */
internal fun encodeLearnerRecordPairs(pairs: List<Pair<String, String>>): String =
    pairs.joinToString("|") { (score, max) -> "${score.trim()}/${max.trim()}" }

internal fun applyLearnerRecordPairs(
    pairs: List<Pair<String, String>>,
    scoreStates: List<MutableState<String>>,
    maxStates: List<MutableState<String>>
) {
    // getOrNull skips pairs that have no matching state, and states past the last pair keep their
    // old values.
    pairs.forEachIndexed { index, (score, max) ->
        scoreStates.getOrNull(index)?.value = score
        maxStates.getOrNull(index)?.value = max
    }
}
