/*
 * Runs the whole app as one composable. On first composition it builds a repository and keeps
 * every piece of screen state and every observed table as remembered Compose state. A single
 * LaunchedEffect starts the collectors that copy each repository flow into its state. Each screen
 * gets either the current values or the MutableState holders it may write, such as selection
 * indices, group keys, ids and the screen itself. Navigation is only a change of the screen state,
 * and both the system Back gesture and the header Back button go to backTarget of the current
 * screen.
 */
package com.vallato.app

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.vallato.app.auth.SupabaseAuthClient
import com.vallato.app.data.VallaToDatabase
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.launch

/**
 * The screens Home opens, in the order it lists them.
 */
private val homeEntries = listOf(
    Screen.Classes,
    Screen.AttendancePicker,
    Screen.ClassRecord,
    Screen.Activities,
    Screen.Exams,
    Screen.ScanAnswerSheet,
    Screen.ManualCheck,
    Screen.PendingReview,
    Screen.Results,
    Screen.Settings,
    Screen.Account
)

/**
 * Where Back leads from each screen.
 */
private fun backTarget(screen: Screen): Screen = when (screen) {
    // Each arm steps back one level toward a list screen. For example, ResultDetail goes to
    // ResultActivity, then ResultSection, then Results, and Results matches no arm here, so it
    // falls to Home.
    Screen.ClassDetail, Screen.AddClass -> Screen.Classes
    // Adding, bulk enrolling, student performance and the section photo crop all return to the
    // class detail of whichever class selectedClassIndex still points at.
    Screen.AddStudent, Screen.BulkEnroll, Screen.StudentPerformance, Screen.SectionPhotoCrop -> Screen.ClassDetail
    Screen.StudentPhotoCrop -> Screen.StudentPerformance
    Screen.Attendance -> Screen.AttendancePicker
    // Back from the summary passes through the attendance screen, which keeps the same
    // selectedAttendanceDate holder, before reaching the picker.
    Screen.AttendanceSummary -> Screen.Attendance
    Screen.LearnerRecordSections -> Screen.ClassRecord
    Screen.LearnerRecordStudents -> Screen.LearnerRecordSections
    Screen.LearnerRecordCard -> Screen.LearnerRecordStudents
    Screen.AddActivity, Screen.ActivityDetail -> Screen.Activities
    Screen.ExamDetail, Screen.AddExam -> Screen.Exams
    // The four exam sub-screens return to ExamDetail, while ExamResultDetail on the next line
    // steps back only to the results list.
    Screen.EditExamKey, Screen.ScanExam, Screen.ExamResults, Screen.ExamAnalysis -> Screen.ExamDetail
    Screen.ExamResultDetail -> Screen.ExamResults
    // The draft and suggested grade stay in their remembered holders, so going back hands them to
    // ManualCheckScreen again.
    Screen.SuggestedResult -> Screen.ManualCheck
    Screen.ResultSection, Screen.ResultStudents -> Screen.Results
    Screen.ResultActivity -> Screen.ResultSection
    // No screen listed in homeEntries appears on the left of any arm above, so every one of them
    // goes back to Home.
    Screen.ResultDetail -> Screen.ResultActivity
    else -> Screen.Home
}

/**
 * The app: one repository over the Room database, the data it shows collected into state, and the
 * current screen with its header and a way back.
 */
@Composable
fun VallaToApp() {
    // remember with no keys keeps the repository across recompositions, and
    // SupabaseAuthClient.init runs in the same block before the database is opened. Both happen
    // once while this composition lives.
    val context = LocalContext.current
    val repository = remember {
        SupabaseAuthClient.init(context)
        VallaToRepository(VallaToDatabase.getDatabase(context).dao())
    }
    // Plain remember does not survive an activity recreation, so the app reopens on Home. The
    // session and settings come back from storage instead.
    val screen = remember { mutableStateOf(Screen.Home) }
    val classes = remember { mutableStateOf(emptyList<ClassSection>()) }
    // This is an index into classes, not an id, so it points at a different class whenever the
    // list changes order. It is handed to ClassListCollector along with the list.
    val selectedClassIndex = remember { mutableStateOf(0) }
    val activities = remember { mutableStateOf(emptyList<ActivityItem>()) }
    val exams = remember { mutableStateOf(emptyList<ExamItem>()) }
    val examResults = remember { mutableStateOf(emptyList<ExamResultItem>()) }
    val results = remember { mutableStateOf(emptyList<CheckingResultItem>()) }
    val pendingChecks = remember { mutableStateOf(emptyList<PendingCheckItem>()) }
    val allAttendanceRecords = remember { mutableStateOf(emptyList<AttendanceRecordItem>()) }
    val learnerRecords = remember { mutableStateOf(emptyList<LearnerRecordItem>()) }
    val currentSchoolYear = remember { mutableStateOf("") }
    val currentTerm = remember { mutableStateOf("") }
    val signedInEmail = remember { mutableStateOf<String?>(null) }
    // The attendance mode is stored as the label text of AttendanceMode.TakeAttendance, not as the
    // enum value.
    val attendanceMode = remember { mutableStateOf(AttendanceMode.TakeAttendance.label) }
    val attendanceStep = remember { mutableStateOf(AttendanceStep.Date) }
    // The date is computed once, at first composition, and stays the same until a screen writes
    // the holder.
    val selectedAttendanceDate = remember { mutableStateOf(todayAttendanceDate()) }
    val attendanceReportMode = remember { mutableStateOf(AttendanceReportMode.Monthly) }
    // This is recomputed on every recomposition. getOrNull turns an index past the end into null,
    // for example index 3 with three classes, and class-bound screens then show only the header.
    val selectedClass = classes.value.getOrNull(selectedClassIndex.value)
    val selectedStudentId = remember { mutableStateOf<Long?>(null) }
    // The search flattens every class's students, so the student is found even when
    // selectedClassIndex points at another class.
    val selectedStudent = classes.value.flatMap { it.students }.find { it.id == selectedStudentId.value }
    val pendingPhotoPath = remember { mutableStateOf<String?>(null) }
    // Zoom and the two offsets are shared by both crop screens and by their gesture handlers, and
    // they are read when a crop is saved.
    val photoZoom = remember { mutableStateOf(1f) }
    val photoOffsetX = remember { mutableStateOf(0f) }
    val photoOffsetY = remember { mutableStateOf(0f) }
    val scope = rememberCoroutineScope()
    val activeClassRecordSetup = remember { mutableStateOf<ClassRecordSetup?>(null) }
    val selectedActivityGroupKey = remember { mutableStateOf<String?>(null) }
    // An activity code given to several sections is one row per section, so a group can hold
    // several rows. The list is empty when no row carries the key.
    val selectedActivityGroup = activities.value.filter { it.groupKey == selectedActivityGroupKey.value }
    val selectedExamGroupKey = remember { mutableStateOf<String?>(null) }
    val selectedExamGroup = exams.value.filter { it.groupKey == selectedExamGroupKey.value }
    val selectedExamResultId = remember { mutableStateOf<Long?>(null) }
    val selectedManualActivityGroupKey = remember { mutableStateOf<String?>(null) }
    val selectedPendingCheckId = remember { mutableStateOf<Long?>(null) }
    val manualDraft = remember { mutableStateOf<ManualCheckDraft?>(null) }
    val suggestedGrade = remember { mutableStateOf<SuggestedGrade?>(null) }
    val selectedResultClassName = remember { mutableStateOf<String?>(null) }
    val selectedResultActivityId = remember { mutableStateOf<Long?>(null) }
    val selectedResultId = remember { mutableStateOf<Long?>(null) }
    // Keyed by the path, this resets zoom to 1 and the offsets to 0 on first composition and
    // whenever a new photo path is set or cleared. Without it, a new crop would start from the
    // previous photo's transform.
    LaunchedEffect(pendingPhotoPath.value) {
        photoZoom.value = 1f
        photoOffsetX.value = 0f
        photoOffsetY.value = 0f
    }

    // The repository is remembered, so this runs once per composition. Seeding finishes before any
    // collector starts, because the call suspends first.
    LaunchedEffect(repository) {
        repository.seedStarterDataIfEmpty()
        // collect on an observing flow does not return while the flow keeps emitting, so each flow
        // gets its own child coroutine. All of them are cancelled when the effect leaves the
        // composition.
        launch { repository.observeClassesWithStudents().collect(ClassListCollector(classes, selectedClassIndex)) }
        launch { repository.observeActivitiesWithQuestions().collect(ActivityListCollector(activities)) }
        launch { repository.observeExams().collect(ExamListCollector(exams)) }
        launch { repository.observeExamResults().collect(ExamResultListCollector(examResults)) }
        launch { repository.observeResultsWithDetails().collect(ResultsFlowCollector(results)) }
        launch { repository.observePendingChecksWithDetails().collect(PendingChecksFlowCollector(pendingChecks)) }
        launch { repository.observeAllAttendanceRecords().collect(AllAttendanceRecordsFlowCollector(allAttendanceRecords)) }
        launch { repository.observeLearnerRecords().collect(LearnerRecordsFlowCollector(learnerRecords)) }
        // One settings collector writes both the school year and the term shown on Home.
        launch { repository.observeAppSettings().collect(SchoolSettingsFlowCollector(currentSchoolYear, currentTerm)) }
        // The signed-in e-mail is restored alongside the collectors and stays null until that
        // coroutine finishes.
        launch { signedInEmail.value = restoreEmail() }
    }

    // On Home the handler is disabled, so the system Back gesture falls through to the activity's
    // default handling.
    BackHandler(enabled = screen.value != Screen.Home) { setScreen(screen, backTarget(screen.value)) }

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The header button uses the same backTarget as the system Back gesture, so both
            // always lead to the same screen.
            if (screen.value != Screen.Home) {
                TextButton(onClick = { setScreen(screen, backTarget(screen.value)) }) { Text("Back") }
            }
            // The title and subtitle come from the Screen value, so every screen, including an
            // empty guarded one, shows a header.
            Text(screen.value.title, style = MaterialTheme.typography.headlineMedium)
            Text(screen.value.subtitle, style = MaterialTheme.typography.bodyMedium)
            // Branches that depend on a selection use ?.let or an emptiness check. When the
            // selection is gone, for example after a delete, the body is simply left empty under
            // the header.
            when (screen.value) {
                Screen.Home -> HomeScreen(screen, currentSchoolYear.value, currentTerm.value, signedInEmail.value)
                Screen.Settings -> SettingsScreen(repository, currentSchoolYear, currentTerm, screen)
                Screen.Account -> AccountScreen(repository, signedInEmail)
                Screen.Classes -> ClassesScreen(classes.value, selectedClassIndex, screen)
                Screen.AddClass -> AddClassScreen(repository, screen)
                // Class detail is handed the writable holders for the class index, selected
                // student, pending photo path and screen.
                Screen.ClassDetail -> selectedClass?.let {
                    ClassDetailScreen(repository, it, selectedClassIndex, selectedStudentId, pendingPhotoPath, screen)
                }
                Screen.AddStudent -> selectedClass?.let { AddStudentScreen(repository, it, screen) }
                Screen.BulkEnroll -> selectedClass?.let { BulkEnrollScreen(repository, it, screen) }
                Screen.StudentPerformance -> selectedStudent?.let {
                    StudentPerformanceScreen(repository, it, results.value, pendingPhotoPath, screen)
                }
                // The gesture handler is remembered inside this branch and holds the shared zoom
                // and offset states. On confirm, the save runs in the composition's coroutine
                // scope and reads the zoom and offsets at that moment, not when the crop opened.
                Screen.SectionPhotoCrop -> selectedClass?.let { section ->
                    val gestures = remember { SectionPhotoCropGestureHandler(photoZoom, photoOffsetX, photoOffsetY) }
                    PhotoCropScreen(pendingPhotoPath.value, photoZoom, photoOffsetX, photoOffsetY, gestures) { path ->
                        scope.launch {
                            saveClassSectionPhoto(
                                context, path, section, photoZoom.value, photoOffsetX.value, photoOffsetY.value,
                                repository, pendingPhotoPath, screen
                            )
                        }
                    }
                }
                // This mirrors the section crop but saves to the selected student, whose lookup
                // spans every class.
                Screen.StudentPhotoCrop -> selectedStudent?.let { student ->
                    val gestures = remember { StudentPhotoCropGestureHandler(photoZoom, photoOffsetX, photoOffsetY) }
                    PhotoCropScreen(pendingPhotoPath.value, photoZoom, photoOffsetX, photoOffsetY, gestures) { path ->
                        scope.launch {
                            saveStudentPhoto(
                                context, path, student, photoZoom.value, photoOffsetX.value, photoOffsetY.value,
                                repository, pendingPhotoPath, screen
                            )
                        }
                    }
                }
                // activeClassRecordSetup is the same holder passed to the learner record student
                // list and card screens, so a setup set on one screen is seen on the others.
                Screen.ClassRecord -> ClassRecordScreen(
                    repository, classes.value, selectedClassIndex, currentSchoolYear, currentTerm, learnerRecords.value,
                    allAttendanceRecords.value, activeClassRecordSetup, screen
                )
                Screen.LearnerRecordSections -> LearnerRecordSectionsScreen(classes.value, selectedClassIndex, screen)
                Screen.LearnerRecordStudents -> selectedClass?.let {
                    LearnerRecordStudentsScreen(
                        repository, it, currentSchoolYear, currentTerm, learnerRecords.value, activeClassRecordSetup,
                        selectedStudentId, screen
                    )
                }
                Screen.LearnerRecordCard -> selectedStudent?.let {
                    LearnerRecordCardScreen(repository, it, currentSchoolYear, currentTerm, learnerRecords.value, activeClassRecordSetup)
                }
                Screen.Activities -> ActivitiesScreen(activities.value, classes.value, selectedActivityGroupKey, screen)
                Screen.AddActivity -> AddActivityScreen(repository, classes.value, currentSchoolYear.value, currentTerm.value, screen)
                // The detail shows only while the selected group still has rows. Once its rows
                // leave the activities flow, the body goes empty.
                Screen.ActivityDetail -> if (selectedActivityGroup.isNotEmpty()) {
                    ActivityDetailScreen(repository, selectedActivityGroup, classes.value, screen, scope)
                }
                Screen.Exams -> ExamsScreen(exams.value, classes.value, selectedExamGroupKey, screen)
                Screen.AddExam -> AddExamScreen(repository, classes.value, currentSchoolYear.value, currentTerm.value, screen)
                // All six exam screens share one guard on the selected group. The inner when names
                // five of them, so its else arm is ExamAnalysis.
                Screen.ExamDetail, Screen.EditExamKey, Screen.ScanExam, Screen.ExamResults, Screen.ExamResultDetail, Screen.ExamAnalysis ->
                    if (selectedExamGroup.isNotEmpty()) when (screen.value) {
                        Screen.ExamDetail -> ExamDetailScreen(selectedExamGroup, classes.value, screen)
                        // The key editor is also given the group key holder and the exam results,
                        // as well as the coroutine scope.
                        Screen.EditExamKey -> EditExamKeyScreen(repository, selectedExamGroup, examResults.value, selectedExamGroupKey, screen, scope)
                        Screen.ScanExam -> ScanExamScreen(repository, selectedExamGroup, classes.value, examResults.value)
                        Screen.ExamResults ->
                            ExamResultsScreen(selectedExamGroup, classes.value, examResults.value, selectedExamResultId, screen)
                        // The result is looked up by id among all exam results. A missing id
                        // renders nothing.
                        Screen.ExamResultDetail -> examResults.value.find { it.id == selectedExamResultId.value }?.let {
                            ExamResultDetailScreen(selectedExamGroup, classes.value, it, screen)
                        }
                        else -> ExamAnalysisScreen(selectedExamGroup, examResults.value)
                    }
                Screen.ManualCheck -> ManualCheckScreen(
                    repository, classes.value, activities.value, pendingChecks.value, results.value, selectedManualActivityGroupKey,
                    selectedPendingCheckId, manualDraft, suggestedGrade, screen
                )
                // Both values are copied into locals because a MutableState's value cannot be
                // smart-cast to non-null. Nothing renders unless both the draft and the grade are
                // set.
                Screen.SuggestedResult -> {
                    val draft = manualDraft.value
                    val grade = suggestedGrade.value
                    if (draft != null && grade != null) SuggestedResultScreen(repository, draft, grade, screen)
                }
                Screen.ScanAnswerSheet -> ScanAnswerSheetScreen(
                    repository, classes.value, activities.value, pendingChecks.value, results.value, selectedPendingCheckId, screen
                )
                Screen.PendingReview ->
                    PendingReviewScreen(repository, pendingChecks.value, selectedPendingCheckId, selectedManualActivityGroupKey, screen)
                Screen.Results -> ResultsScreen(results.value, selectedResultClassName, screen)
                // The results drill-down narrows by class name, then by activity id, then by
                // result id. Each level renders only while its selection is non-null.
                Screen.ResultSection -> selectedResultClassName.value?.let {
                    ResultSectionScreen(results.value, it, selectedResultActivityId, screen)
                }
                Screen.ResultActivity -> selectedResultActivityId.value?.let {
                    ResultActivityScreen(results.value, it, selectedResultId, screen)
                }
                Screen.ResultDetail -> results.value.find { it.id == selectedResultId.value }?.let { ResultDetailScreen(repository, it) }
                // The students view takes every result and has no selection of its own.
                Screen.ResultStudents -> ResultStudentsScreen(results.value)
                // The picker writes the class index, the attendance mode and the step before the
                // attendance screen reads them.
                Screen.AttendancePicker ->
                    AttendancePickerScreen(classes.value, selectedClassIndex, attendanceMode, attendanceStep, screen)
                Screen.Attendance -> selectedClass?.let {
                    AttendanceScreen(repository, it, attendanceMode, attendanceStep, selectedAttendanceDate, screen)
                }
                // The summary reads the same selectedAttendanceDate holder as the attendance
                // screen, plus a report mode that starts as Monthly.
                Screen.AttendanceSummary -> selectedClass?.let {
                    AttendanceSummaryScreen(it, allAttendanceRecords.value, selectedAttendanceDate, attendanceReportMode)
                }
            }
        }
    }
}

/**
 * Home shows the term line, the sign-in line and then one full-width button per entry in
 * homeEntries, in list order.
 */
@Composable
private fun HomeScreen(screen: MutableState<Screen>, schoolYear: String, term: String, signedInEmail: String?) {
    // The school year and term are joined by two spaces. AccountTest waits for exactly that text,
    // for example "SY 2026-2027  Term 1".
    Text("$schoolYear  $term")
    // A null e-mail shows "Not signed in". Otherwise the line reads "Signed in as " followed by
    // the address.
    Text(signedInEmail?.let { "Signed in as $it" } ?: "Not signed in")
    homeEntries.forEach { entry ->
        Button(onClick = { setScreen(screen, entry) }, modifier = Modifier.fillMaxWidth()) { Text(entry.title) }
    }
}
