package com.vallato.app

/**
 * Letters start at A: a count of 4 gives A, B, C, D, and 0 gives none.
 */
internal fun examChoices(choiceCount: Int): List<String> = List(choiceCount) { ('A' + it).toString() }

/**
 * One point per item whose marked choice is the key's; a blank item scores nothing.
 */
internal fun scoreExamAnswers(answers: List<String>, answerKey: List<String>): Int =
    answerKey.indices.count { index -> answers.getOrNull(index).orEmpty().let { it.isNotEmpty() && it == answerKey[index] } }

/**
 * Which student and exam copy a sheet belongs to: the student of the code, in a class that takes
 * the exam, without a checked sheet for it yet.
 */
internal fun examScanIdentityMatch(
    studentCode: String,
    group: List<ExamItem>,
    classes: List<ClassSection>,
    examResults: List<ExamResultItem>
): ExamScanIdentityMatch {
    val code = studentCode.trim()
    if (code.isEmpty()) return ExamScanIdentityMatch(statusTitle = "Enter the student code", statusMessage = "Type the code written on the answer sheet.", ready = false)
    // The trimmed code must match exactly, case included. The first class holding it wins.
    val section = classes.find { section -> section.students.any { it.code == code } }
    // first cannot throw, since the section was found by the same test.
    val student = section?.students?.first { it.code == code }
        ?: return ExamScanIdentityMatch(statusTitle = "Student not found", statusMessage = "No student has the code $code.", ready = false)
    val exam = group.find { it.classSectionId == section.id }
        ?: return ExamScanIdentityMatch(student, section, null, "Wrong class", "${student.name} is in ${section.name}, which does not take this exam.", false)
    // Only a result for this exact exam copy and student counts.
    if (examResults.any { it.examId == exam.id && it.studentId == student.id }) {
        return ExamScanIdentityMatch(student, section, exam, "Already checked", "This student already has a saved exam result.", false)
    }
    return ExamScanIdentityMatch(student, section, exam, "Ready", "${student.name}, ${section.name}", true)
}

/**
 * Per item of the group's results: the key, correct and wrong counts, percent correct of all sheets,
 * the most common wrong choice, each choice's count, and blanks.
 */
internal fun examItemAnalysis(exam: ExamItem, results: List<ExamResultItem>): List<ExamItemAnalysis> =
    exam.answerKey.mapIndexed { index, key ->
        val answers = results.map { it.rawAnswers.getOrNull(index).orEmpty() }
        // Only the exam's own letters are counted. A mark outside them still counts as wrong but
        // has no count here.
        val counts = examChoices(exam.choiceCount).associateWith { choice -> answers.count { it == choice } }
        val correct = answers.count { it.isNotEmpty() && it == key }
        val wrong = answers.filter { it.isNotEmpty() && it != key }
        // percentCorrect uses integer division over all sheets, so 2 correct of 3 gives 66. Ties
        // for the most common wrong choice go to the earlier letter. It is null when no sheet has
        // a wrong mark.
        ExamItemAnalysis(
            itemNumber = index + 1,
            correctAnswer = key,
            correctCount = correct,
            incorrectCount = wrong.size,
            percentCorrect = if (answers.isEmpty()) 0 else correct * 100 / answers.size,
            mostCommonWrongAnswer = wrong.groupingBy { it }.eachCount().entries
                .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key }).firstOrNull()?.key,
            choiceCounts = counts,
            blankCount = answers.count { it.isEmpty() }
        )
    }
