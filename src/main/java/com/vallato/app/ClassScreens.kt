/*
 * Builds the class and student screens: a name-sorted class list, forms to add or edit a class,
 * add one student or a pasted roster, a picture picker with a crop view, and one student's results
 * page. Each screen takes shared MutableState holders from its caller. It moves on by writing the
 * next Screen through setScreen, often after storing the class index, student id or picture path
 * that the next screen reads. Saves, deletes and renames run in a coroutine scope tied to the
 * composable and go through the repository helpers. parseRoster is plain code that
 * BulkEnrollScreen reruns on every recomposition to preview the pasted text.
 */
package com.vallato.app

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.launch

/**
 * The field reads and writes the caller's state directly, so the caller owns the text and reads it
 * when its button is pressed.
 */
@Composable
internal fun TextInput(label: String, state: MutableState<String>) {
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, modifier = Modifier.fillMaxWidth())
}

/**
 * The file is decoded only when path changes. Nothing is drawn when path is null or decodeFile
 * cannot read the file, because the elvis then returns early.
 */
@Composable
private fun Picture(path: String?, description: String) {
    val bitmap = remember(path) { path?.let { BitmapFactory.decodeFile(it) } } ?: return
    Image(bitmap.asImageBitmap(), contentDescription = description, modifier = Modifier.size(160.dp))
}

/**
 * Returns an action that opens the system content picker filtered to images. A cancelled pick
 * gives a null uri and is ignored. onPicked runs in a scope tied to the calling composable, so it
 * may suspend.
 */
@Composable
private fun pictureLauncher(onPicked: suspend (Uri) -> Unit): () -> Unit {
    val scope = rememberCoroutineScope()
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { onPicked(uri) }
    }
    return { launcher.launch("image/*") }
}

/**
 * Pick a picture, and remove the one there is (removeLabel is null while there is none).
 */
@Composable
private fun PictureActions(pickLabel: String, onPick: () -> Unit, removeLabel: String?, onRemove: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onPick) { Text(pickLabel) }
        if (removeLabel != null) OutlinedButton(onClick = onRemove) { Text(removeLabel) }
    }
}

/**
 * Buttons appear in name order, but the stored index is the section's position in the unsorted
 * classes list, which the caller uses to find the section again.
 */
@Composable
internal fun ClassesScreen(classes: List<ClassSection>, selectedClassIndex: MutableState<Int>, screen: MutableState<Screen>) {
    Button(onClick = { setScreen(screen, Screen.AddClass) }) { Text("Add Class") }
    classes.sortedWith(SectionNameOrderComparator()).forEach { section ->
        OutlinedButton(onClick = {
            selectedClassIndex.value = classes.indexOf(section)
            setScreen(screen, Screen.ClassDetail)
        }, modifier = Modifier.fillMaxWidth()) { Text("${section.name} (${section.students.size} students)") }
    }
}

/**
 * Fields start empty except the feedback language, which starts as English. Every value is trimmed
 * before saving, and the button stays disabled until the name has non-blank text.
 */
@Composable
internal fun AddClassScreen(repository: VallaToRepository, screen: MutableState<Screen>) {
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    val gradeLevel = remember { mutableStateOf("") }
    val subject = remember { mutableStateOf("") }
    val language = remember { mutableStateOf("English") }
    TextInput("Class name", name)
    TextInput("Grade level", gradeLevel)
    TextInput("Subject", subject)
    TextInput("Feedback language", language)
    Button(
        onClick = { scope.launch { addClassSection(repository, name.value.trim(), gradeLevel.value.trim(), subject.value.trim(), language.value.trim(), screen) } },
        enabled = name.value.isNotBlank()
    ) { Text("Save class") }
}

/**
 * Fields are remembered by section.id. They reset when another section is opened, but unsaved
 * typing survives when the same section comes back refreshed after a save.
 */
@Composable
internal fun ClassDetailScreen(
    repository: VallaToRepository,
    section: ClassSection,
    selectedClassIndex: MutableState<Int>,
    selectedStudentId: MutableState<Long?>,
    pendingPhotoPath: MutableState<String?>,
    screen: MutableState<Screen>
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Picture(section.photoPath, "Section picture")
    // The path reported after a pick is kept in pendingPhotoPath before switching to the crop
    // screen, which reads it from there.
    val pickPicture = pictureLauncher { uri ->
        pickSectionPhoto(context, section, uri) { _, path ->
            pendingPhotoPath.value = path
            setScreen(screen, Screen.SectionPhotoCrop)
        }
    }
    // takeIf turns the label into null while the section has no picture, so the remove button is
    // hidden then.
    PictureActions("Pick section picture", pickPicture, "Remove picture".takeIf { section.photoPath != null }) {
        scope.launch { updateClassSectionPhoto(repository, section) }
    }
    val name = remember(section.id) { mutableStateOf(section.name) }
    val gradeLevel = remember(section.id) { mutableStateOf(section.gradeLevel) }
    val subject = remember(section.id) { mutableStateOf(section.subjectName) }
    val language = remember(section.id) { mutableStateOf(section.feedbackLanguage) }
    TextInput("Class name", name)
    TextInput("Grade level", gradeLevel)
    TextInput("Subject", subject)
    TextInput("Feedback language", language)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = {
            scope.launch { updateClassSection(repository, section, name.value.trim(), gradeLevel.value.trim(), subject.value.trim(), language.value.trim()) }
        }) { Text("Save changes") }
        OutlinedButton(onClick = { scope.launch { deleteClassSection(repository, section, selectedClassIndex, screen) } }) { Text("Delete class") }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = { setScreen(screen, Screen.AddStudent) }) { Text("Add Student") }
        Button(onClick = { setScreen(screen, Screen.BulkEnroll) }) { Text("Bulk Enroll") }
    }
    // The tab starts at Male for each section. LaunchedEffect reruns syncSexTabWithStudents
    // whenever the section value changes, such as after a student is added or deleted.
    val selectedSexTab = remember(section.id) { mutableStateOf("Male") }
    LaunchedEffect(section) { syncSexTabWithStudents(section, selectedSexTab) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("Male", "Female").forEach { sex ->
            FilterChip(selected = selectedSexTab.value == sex, onClick = { selectedSexTab.value = sex }, label = { Text(sex) })
        }
    }
    // Only students whose sex equals the tab's string are listed, so a student with any other
    // value shows under neither tab. Names are ordered case-insensitively through the comparator.
    section.students.filter { it.sex == selectedSexTab.value }
        .sortedWith(ClassDetailStudentNameComparator(String.CASE_INSENSITIVE_ORDER))
        .forEach { student ->
            Row {
                TextButton(onClick = {
                    selectedStudentId.value = student.id
                    setScreen(screen, Screen.StudentPerformance)
                }) { Text("${student.name} (${student.code})") }
                // The test tag carries the student code, so each row's delete button can be found
                // on its own.
                TextButton(
                    onClick = { scope.launch { deleteStudent(repository, student) } },
                    modifier = Modifier.testTag("delete-${student.code}")
                ) { Text("Delete") }
            }
        }
}

@Composable
internal fun AddStudentScreen(repository: VallaToRepository, section: ClassSection, screen: MutableState<Screen>) {
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val sex = remember { mutableStateOf("Female") }
    val error = remember { mutableStateOf<String?>(null) }
    Text(section.name, style = MaterialTheme.typography.titleMedium)
    TextInput("Student code", code)
    TextInput("Full name", name)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("Male", "Female").forEach {
            FilterChip(selected = sex.value == it, onClick = { sex.value = it }, label = { Text(it) })
        }
    }
    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    Button(
        onClick = {
            scope.launch {
                // Any failure thrown by addStudent is shown as the duplicate-code message, and the
                // screen stays open with the typed values. The code is trimmed here, but the name
                // is passed as typed.
                runCatching { addStudent(repository, section, code.value.trim(), name.value, sex.value, screen) }
                    .onFailure { error.value = "Student code ${code.value.trim()} is already used." }
            }
        },
        enabled = code.value.isNotBlank() && name.value.isNotBlank()
    ) { Text("Save student") }
}

/**
 * A roster line is "code, full name, sex" (tabs also separate); the name may hold commas. Returns
 * the students read and the number of non-blank lines that could not be read.
 */
internal fun parseRoster(roster: String, classSectionId: Long): Pair<List<Student>, Int> {
    // Blank lines are dropped first, so they count neither as read nor as unread.
    val lines = roster.lines().filter { it.isNotBlank() }
    // A line that holds any tab is split only on tabs, so commas inside it stay within fields;
    // other lines split on commas.
    val students = lines.mapNotNull { line ->
        val parts = line.split(if ('\t' in line) "\t" else ",").map { it.trim() }
        // The last field is read as the sex before the size check, so "B2, Lee" is rejected here
        // because "lee" is not a sex.
        val sex = when (parts.last().lowercase()) {
            "m", "male" -> "Male"
            "f", "female" -> "Female"
            else -> return@mapNotNull null
        }
        if (parts.size < 3 || parts.first().isEmpty()) return@mapNotNull null
        // Middle fields are joined back with ", ". Example: "A1, Cruz, Ana, F" gives code A1, name
        // "Cruz, Ana" and sex Female. With a blank line and "B2, Lee" also pasted, the result is
        // one student and 1 unread.
        Student(classSectionId = classSectionId, code = parts.first(), name = parts.subList(1, parts.size - 1).joinToString(", "), sex = sex)
    }
    return students to lines.size - students.size
}

/**
 * The roster is parsed on each recomposition, so the preview and the list handed to onSave always
 * match the current text.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun BulkEnrollScreen(repository: VallaToRepository, section: ClassSection, screen: MutableState<Screen>) {
    val scope = rememberCoroutineScope()
    val roster = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val (students, unread) = parseRoster(roster.value, section.id)
    // The lambda ends with Unit, so its type is () -> Unit instead of returning the launched Job.
    val onSave = {
        scope.launch {
            // Any failure from addStudents is shown as the duplicate-code message.
            runCatching { addStudents(repository, section, students, screen) }
                .onFailure { error.value = "A student code is already used. No student was saved." }
        }
        Unit
    }
    // Editing the roster clears an earlier save error.
    val onChange: (String) -> Unit = {
        roster.value = it
        error.value = null
    }
    // The Column's content comes from BulkEnrollLambda, cast to a composable column lambda. The
    // last argument enables saving only when at least one line was read.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = BulkEnrollLambda(section, roster, error, students, unread, onSave, onChange, students.isNotEmpty())
            as @Composable ColumnScope.() -> Unit
    )
}

/**
 * Drag and pinch the picture into place; Save crops the square shown.
 */
@Composable
internal fun PhotoCropScreen(
    path: String?,
    zoom: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    gestures: PointerInputEventHandler,
    onSave: (String) -> Unit
) {
    // The bitmap is decoded once per path. A null or unreadable path leaves the crop area empty.
    val bitmap = remember(path) { path?.let { BitmapFactory.decodeFile(it) }?.asImageBitmap() }
    // The gesture handler is keyed on Unit, so it is installed once and not restarted when a
    // different handler is passed. It changes the caller's zoom and offset states, which redraws
    // the crop.
    Column(modifier = Modifier.pointerInput(Unit, gestures)) {
        if (bitmap != null) {
            // cropSquare turns the bitmap size, zoom and offsets into the left and top corner and
            // the side of a square in bitmap pixels. The painter draws only that part, scaled into
            // a 160 dp box.
            val (left, top, side) = cropSquare(bitmap.width, bitmap.height, zoom.value, offsetX.value, offsetY.value)
            Image(BitmapPainter(bitmap, IntOffset(left, top), IntSize(side, side)), "Picture to crop", Modifier.size(160.dp))
        }
    }
    Text("Zoom ${"%.1f".format(zoom.value)}x")
    // Save hands only the path to onSave. The square to cut comes from the zoom and offset states
    // the caller holds.
    Button(onClick = { path?.let(onSave) }, enabled = path != null) { Text("Save picture") }
}

/**
 * results may hold rows for other students; the list below filters them by this student's id.
 */
@Composable
internal fun StudentPerformanceScreen(
    repository: VallaToRepository,
    student: Student,
    results: List<CheckingResultItem>,
    pendingPhotoPath: MutableState<String?>,
    screen: MutableState<Screen>
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Picture(student.photoPath, "Student photo")
    Text("${student.code}  ${student.name}", style = MaterialTheme.typography.titleMedium)
    // This follows the same flow as the section picture: the picked photo's path is stored in
    // pendingPhotoPath before the student crop screen opens.
    val pickPhoto = pictureLauncher { uri ->
        savePickedStudentPhoto(context, student, uri) { _, path ->
            pendingPhotoPath.value = path
            setScreen(screen, Screen.StudentPhotoCrop)
        }
    }
    PictureActions("Pick photo", pickPhoto, "Remove photo".takeIf { student.photoPath != null }) {
        scope.launch { updateStudentPhoto(repository, student) }
    }
    val name = remember(student.id) { mutableStateOf(student.name) }
    TextInput("Full name", name)
    // The typed name goes through formatStudentNameCaps before it is saved.
    Button(onClick = { scope.launch { updateStudentName(repository, student, formatStudentNameCaps(name.value)) } }) { Text("Rename") }
    Text("Checked activities", style = MaterialTheme.typography.titleMedium)
    val own = results.filter { it.studentId == student.id }
    if (own.isEmpty()) Text("No checked activities yet.")
    own.forEach { result ->
        Text("${result.activityCode} ${result.activityTitle}: ${result.finalScore}/${result.maxScore}")
        // A feedback line appears only when it has non-blank text.
        if (result.feedback.isNotBlank()) Text(result.feedback, style = MaterialTheme.typography.bodySmall)
    }
}
