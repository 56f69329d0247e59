/*
 * Tests VallaToRepository against an in-memory Room database, which is built for each test
 * instance and closed after each test. Helpers seed the starter data and queue or approve checks
 * for the first student and activity found. The tests cover one approved result per student and
 * activity, reuse of pending checks, default class record weights, and seeding only an empty
 * database.
 */
package com.vallato.app.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class VallaToRepositoryTest {
    /**
     * Main-thread queries are allowed because the tests call the DAO from runBlocking on the test
     * thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), VallaToDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = database.dao()
    private val repository = VallaToRepository(dao)

    @After
    fun close() = database.close()

    /**
     * Returns the first student's section id, the student's id, and the first activity together
     * with its questions.
     */
    private suspend fun seededIds(): Triple<Long, Long, ActivityWithQuestions> {
        repository.seedStarterDataIfEmpty()
        val student = dao.getAllStudents().first()
        val activity = dao.getAllActivities().first()
        val withQuestions = ActivityWithQuestions(activity, dao.getAllQuestions().filter { it.activityId == activity.id })
        return Triple(student.classSectionId, student.id, withQuestions)
    }

    /**
     * Approves finalScore out of 20 for the activity's first question.
     */
    private suspend fun approve(classSectionId: Long, studentId: Long, activity: ActivityWithQuestions, finalScore: Int) =
        repository.addApprovedResult(
            classSectionId, studentId, activity.activity.id, activity.questions.first().id, "answer", 10, finalScore, 20,
            0, "", "notes", "feedback", "SY 2026-2027", "Term 1", "[]"
        )

    /**
     * Queues a check with a suggested score of 12 out of 20 and returns the id the repository
     * gives back.
     */
    private suspend fun queue(classSectionId: Long, studentId: Long, activity: ActivityWithQuestions, answer: String) =
        repository.addPendingCheck(
            classSectionId, studentId, activity.activity.id, activity.questions.first().id, answer, 12, 20,
            "feedback", "notes", "Manual input", "manual_mock_scan", "SY 2026-2027", "Term 1", "[]"
        )

    @Test
    fun oneApprovedResultPerStudentAndActivity() = runBlocking {
        val (classSectionId, studentId, activity) = seededIds()
        approve(classSectionId, studentId, activity, 15)
        approve(classSectionId, studentId, activity, 19)
        // The second approval of the same pair is dropped, so 15 stays.
        assertEquals(listOf(15), dao.getAllResults().map { it.finalScore })

        // A pending check of an approved pair is only removed when approved.
        val otherStudent = dao.getAllStudents()[1].id
        val pendingId = queue(classSectionId, otherStudent, activity, "first")
        approve(classSectionId, otherStudent, activity, 11)
        repository.approvePendingCheck(
            pendingId, classSectionId, otherStudent, activity.activity.id, activity.questions.first().id, "first", 12, 18,
            20, 0, "", "", "", "SY 2026-2027", "Term 1", "[]"
        )
        // The direct approval of 11 stands. Approving the pending check afterwards adds no result
        // but still removes the check.
        assertEquals(listOf(15, 11), dao.getAllResults().map { it.finalScore }.sortedDescending())
        assertEquals(emptyList<PendingCheckEntity>(), dao.getAllPendingChecks())
    }

    @Test
    fun pendingCheckIsReusedAndRefusedOnceApproved() = runBlocking {
        val (classSectionId, studentId, activity) = seededIds()
        val first = queue(classSectionId, studentId, activity, "first")
        // Queuing the same pair again returns the first id and keeps the first answer.
        assertEquals(first, queue(classSectionId, studentId, activity, "second"))
        assertEquals(listOf("first"), dao.getAllPendingChecks().map { it.extractedAnswer })

        repository.approvePendingCheck(
            first, classSectionId, studentId, activity.activity.id, activity.questions.first().id, "first", 12, 16,
            20, 1, "neat", "", "good", "SY 2026-2027", "Term 1", "[]"
        )
        assertEquals(listOf(16), dao.getAllResults().map { it.finalScore })
        // An approved pair cannot be queued: the returned id is 0 and nothing is added.
        assertEquals(0L, queue(classSectionId, studentId, activity, "again"))
        assertEquals(emptyList<PendingCheckEntity>(), dao.getAllPendingChecks())
    }

    @Test
    fun defaultSetupTakesTheSectionWeightsForTermOneOnly() = runBlocking {
        val (classSectionId, _, _) = seededIds()
        repository.updateClassRecordWeights(classSectionId, 40, 40, 20)
        val termOne = repository.getOrCreateDefaultClassRecordSetup(classSectionId, "SY 2026-2027", "Term 1")
        val termTwo = repository.getOrCreateDefaultClassRecordSetup(classSectionId, "SY 2026-2027", "Term 2")
        assertEquals(listOf(40, 40, 20), listOf(termOne.writtenWorksWeight, termOne.performanceTasksWeight, termOne.endTermExamWeight))
        // Section weights of 40/40/20 apply to Term 1 only; Term 2 gets 30/50/20.
        assertEquals(listOf(30, 50, 20), listOf(termTwo.writtenWorksWeight, termTwo.performanceTasksWeight, termTwo.endTermExamWeight))
        // Once created, a setup is returned as saved.
        assertEquals(termOne, repository.getOrCreateDefaultClassRecordSetup(classSectionId, "SY 2026-2027", "Term 1"))
    }

    @Test
    fun seedingFillsOnlyAnEmptyDatabase() = runBlocking {
        repository.saveAppSettings("SY 2030-2031", "Term 3")
        val ownClass = repository.addClassSection("Grade 7 - Luna", "Grade 7", "Science", "English")
        repository.seedStarterDataIfEmpty()
        repository.seedStarterDataIfEmpty()
        // Seeding after a class already exists leaves the classes and settings untouched. The
        // single activity, code 104, belongs to the added class.
        assertEquals(listOf("Grade 7 - Luna"), dao.getAllClassSections().map { it.name })
        assertEquals(listOf(ownClass to "104"), dao.getAllActivities().map { it.classSectionId to it.activityCode })
        assertEquals("SY 2030-2031", dao.getAllAppSettings().single().schoolYear)
    }
}
