/*
 * Turns learner records and a section's term setup into the grades and summaries the class record
 * screens show. sectionMaxScores decodes the section's maxima, and learnerRecordInputs pairs them
 * with a record's own scores and maxima. categorySummary and missingOutputs read those inputs, and
 * termGrade weights the category averages into a term grade that the row, overview and remediation
 * helpers build on. Helpers taking both students and records expect the lists index-aligned, with
 * records[i] the record of students[i] or null.
 */
package com.vallato.app

import com.vallato.app.ui.theme.TsekError
import com.vallato.app.ui.theme.TsekMuted
import com.vallato.app.ui.theme.TsekPrimaryGreen

/**
 * A grade of exactly 75.0 passes and is on track; anything below fails or is at risk.
 */
internal const val PASSING_GRADE = 75.0

/**
 * The outputs of a term: written works, performance tasks, and the exams (two summative tests,
 * then the term exam).
 */
internal enum class OutputCategory(val label: String, val outputLabels: List<String>) {
    /**
     * The label counts fix how many inputs each category has; learnerRecordInputs indexes its
     * decoded pairs by these positions, so the counts it decodes (5, 5, and 2 + 1) must stay equal
     * to them.
     */
    WrittenWorks("Written works", List(5) { "WW${it + 1}" }),
    PerformanceTasks("Performance tasks", List(5) { "PT${it + 1}" }),
    Exams("Exams", listOf("ST1", "ST2", "Term exam"))
}

/**
 * The section's maximum of each output of a category, kept as "20|20|..." in the setup.
 */
internal fun sectionMaxScores(setup: ClassRecordSetup?, category: OutputCategory): List<String> {
    val encoded = when (category) {
        OutputCategory.WrittenWorks -> setup?.writtenWorksMaxScores
        OutputCategory.PerformanceTasks -> setup?.performanceTaskMaxScores
        OutputCategory.Exams -> setup?.examMaxScores
    }.orEmpty()
    val parts = if (encoded.isBlank()) emptyList() else encoded.split("|")
    // Pads with blanks or drops extras to exactly the label count, so callers can index by output
    // position: "20|20" for written works gives 20, 20 and three blanks.
    return List(category.outputLabels.size) { parts.getOrNull(it)?.trim().orEmpty() }
}

/**
 * A record's outputs of one category; a maximum left blank on the card is the section's.
 */
internal fun learnerRecordInputs(record: LearnerRecordItem?, setup: ClassRecordSetup?, category: OutputCategory): List<LearnerRecordEntryInput> {
    val pairs = when (category) {
        OutputCategory.WrittenWorks -> decodeLearnerRecordPairs(record?.writtenWorksScores.orEmpty(), 5)
        OutputCategory.PerformanceTasks -> decodeLearnerRecordPairs(record?.performanceTaskScores.orEmpty(), 5)
        // The two summative test pairs come first, then the term exam pair, matching ST1, ST2,
        // Term exam.
        OutputCategory.Exams -> decodeLearnerRecordPairs(record?.summativeTestScores.orEmpty(), 2) +
            decodeLearnerRecordPairs(record?.endTermExamScore.orEmpty(), 1)
    }
    val sectionMax = sectionMaxScores(setup, category)
    return category.outputLabels.mapIndexed { index, label ->
        val (score, max) = pairs[index]
        // The last argument is true only when the maximum came from the section: a blank card
        // maximum with a section maximum of 20 gives 20 and true; a card maximum of 25 gives 25
        // and false.
        LearnerRecordEntryInput(label, score, max.ifBlank { sectionMax[index] }, max.isBlank() && sectionMax[index].isNotBlank())
    }
}

/**
 * A maximum that is not a number, or is zero or negative, counts as unassigned, which keeps every
 * divisor in categorySummary above zero.
 */
private fun LearnerRecordEntryInput.maxValue(): Double? = max.toDoubleOrNull()?.takeIf { it > 0 }

/**
 * Assigned outputs have a maximum; encoded ones also have a score. The average is the encoded
 * scores' percent of their maxima, null when nothing is encoded.
 */
internal fun categorySummary(inputs: List<LearnerRecordEntryInput>): LearnerRecordCategorySummary {
    val assigned = inputs.filter { it.maxValue() != null }
    val encoded = assigned.filter { it.score.toDoubleOrNull() != null }
    val average = if (encoded.isEmpty()) null else
        encoded.sumOf { it.score.toDouble() } * 100.0 / encoded.sumOf { it.maxValue()!! }
    return LearnerRecordCategorySummary(encoded.size, assigned.size, average)
}

/**
 * A score that is filled in but is not a number is neither missing here nor encoded in
 * categorySummary.
 */
internal fun missingOutputs(inputs: List<LearnerRecordEntryInput>): List<String> =
    inputs.filter { it.maxValue() != null && it.score.isBlank() }.map { it.label }

/**
 * The weighted average of the categories that have scores, their weights taken in proportion; null
 * while no category has one.
 */
internal fun termGrade(record: LearnerRecordItem?, setup: ClassRecordSetup): Double? {
    // A category without an average drops out, and the other weights are rescaled: written works
    // 80 at weight 40, performance tasks 90 at 40 and no exams give (80*40 + 90*40) / 80 = 85.
    val weighted = OutputCategory.entries.mapNotNull { category ->
        val average = categorySummary(learnerRecordInputs(record, setup, category)).average ?: return@mapNotNull null
        val weight = when (category) {
            OutputCategory.WrittenWorks -> setup.writtenWorksWeight
            OutputCategory.PerformanceTasks -> setup.performanceTasksWeight
            OutputCategory.Exams -> setup.endTermExamWeight
        }
        average to weight
    }
    val totalWeight = weighted.sumOf { it.second }
    // Also null when the remaining weights sum to zero or less, so the division below never
    // divides by zero.
    if (weighted.isEmpty() || totalWeight <= 0) return null
    return weighted.sumOf { it.first * it.second } / totalWeight
}

/**
 * Both terms pass through normalizeTerm before they are compared; if several records fit, the
 * first one wins.
 */
internal fun learnerRecordFor(records: List<LearnerRecordItem>, student: Student, schoolYear: String, term: String): LearnerRecordItem? =
    records.find {
        it.studentId == student.id && it.classSectionId == student.classSectionId &&
            it.schoolYear == schoolYear && normalizeTerm(it.term) == normalizeTerm(term)
    }

internal fun classRecordRow(student: Student, record: LearnerRecordItem?, setup: ClassRecordSetup, attendance: List<AttendanceRecordItem>): ClassRecordRow {
    fun totals(category: OutputCategory): Pair<Int, Int> {
        // Counts only outputs with a numeric score and an assigned maximum; the sums are truncated
        // to whole numbers, so 8.5 + 9 shows as 17.
        val encoded = learnerRecordInputs(record, setup, category).filter { it.score.toDoubleOrNull() != null && it.maxValue() != null }
        return encoded.sumOf { it.score.toDouble() }.toInt() to encoded.sumOf { it.maxValue()!! }.toInt()
    }
    // Matches on student id alone, so callers pass attendance already limited to the section; a
    // status other than the four exact strings below is counted in none.
    val own = attendance.filter { it.studentId == student.id }
    val (ww, wwMax) = totals(OutputCategory.WrittenWorks)
    val (pt, ptMax) = totals(OutputCategory.PerformanceTasks)
    val (exam, examMax) = totals(OutputCategory.Exams)
    return ClassRecordRow(
        student, ww, wwMax, pt, ptMax, exam, examMax, termGrade(record, setup) ?: 0.0,
        present = own.count { it.status == "Present" },
        absent = own.count { it.status == "Absent" },
        late = own.count { it.status == "Late" },
        excused = own.count { it.status == "Excused" }
    )
}

/**
 * The final grade is the average of the three term grades; while a term has none it is
 * incomplete.
 */
internal fun finalGradeRow(no: Int, student: Student, termGrades: List<Double?>): FinalGradeRow {
    // Complete only with exactly three grades, none null: 80, 70 and 76 give 75.3, Passed; 80, 70
    // and null give Incomplete.
    val complete = termGrades.size == 3 && termGrades.all { it != null }
    val finalGrade = if (complete) termGrades.sumOf { it!! } / 3 else null
    val status = when {
        finalGrade == null -> "Incomplete"
        finalGrade >= PASSING_GRADE -> "Passed"
        else -> "Failed"
    }
    return FinalGradeRow(no, student, termGrades.getOrNull(0), termGrades.getOrNull(1), termGrades.getOrNull(2), finalGrade, status)
}

internal fun learnerRecordOverview(record: LearnerRecordItem?, setup: ClassRecordSetup): LearnerRecordOverview {
    val grade = termGrade(record, setup)
    // The record check comes first, so a learner without a record shows "No record" rather than
    // "No scores yet"; the last argument is false only in that case.
    return when {
        record == null -> LearnerRecordOverview(null, "No record", TsekMuted, false)
        grade == null -> LearnerRecordOverview(null, "No scores yet", TsekMuted, true)
        grade < PASSING_GRADE -> LearnerRecordOverview(grade, "At risk", TsekError, true)
        else -> LearnerRecordOverview(grade, "On track", TsekPrimaryGreen, true)
    }
}

internal fun studentMissingOutputs(record: LearnerRecordItem?, setup: ClassRecordSetup): List<String> =
    OutputCategory.entries.flatMap { missingOutputs(learnerRecordInputs(record, setup, it)) }

internal fun missingOutputsSummary(students: List<Student>, records: List<LearnerRecordItem?>, setup: ClassRecordSetup): LearnerRecordMissingOutputsSummary {
    // Sums each category's missing outputs over every entry in records; null entries also go
    // through learnerRecordInputs.
    fun missing(category: OutputCategory) = records.sumOf { missingOutputs(learnerRecordInputs(it, setup, category)).size }
    return LearnerRecordMissingOutputsSummary(
        missingWrittenWorks = missing(OutputCategory.WrittenWorks),
        missingPerformanceTasks = missing(OutputCategory.PerformanceTasks),
        missingExams = missing(OutputCategory.Exams),
        completeRecords = students.indices.count { records[it] != null && studentMissingOutputs(records[it], setup).isEmpty() }
    )
}

/**
 * Learners who need remediation: at risk (below 75), with missing outputs, or with no record.
 */
internal fun remediationEntries(students: List<Student>, records: List<LearnerRecordItem?>, setup: ClassRecordSetup): List<LearnerRecordRemediationEntry> =
    students.mapIndexedNotNull { index, student ->
        val record = records[index]
        val overview = learnerRecordOverview(record, setup)
        val missing = studentMissingOutputs(record, setup).size
        // Reads the grade from the overview, so a learner without a record or without scores is
        // never at risk.
        val atRisk = overview.draftGrade != null && overview.draftGrade < PASSING_GRADE
        if (!atRisk && missing == 0 && record != null) return@mapIndexedNotNull null
        LearnerRecordRemediationEntry(student, missing > 0, atRisk, record == null, missing, overview.status, overview.draftGrade)
    }
