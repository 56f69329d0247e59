/*
 * Edits the school year and term. The year is typed into a local copy and reaches the shared state
 * only through Save, while tapping a term chip saves that term at once through saveTermSettings in
 * a coroutine.
 */
package com.vallato.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallato.app.data.VallaToRepository
import kotlinx.coroutines.launch

/**
 * The chips offered; the stored term is compared after normalizeTerm, so a stored Q2 selects Term
 * 2.
 */
private val terms = listOf("Term 1", "Term 2", "Term 3")

/**
 * The school year and term: a term choice is saved at once, Save stores both and opens Account.
 */
@Composable
internal fun SettingsScreen(
    repository: VallaToRepository,
    currentSchoolYear: MutableState<String>,
    currentTerm: MutableState<String>,
    screen: MutableState<Screen>
) {
    val scope = rememberCoroutineScope()
    // remember has no key, so later changes to currentSchoolYear do not refresh the field while
    // this screen stays shown.
    val schoolYear = remember { mutableStateOf(currentSchoolYear.value) }
    OutlinedTextField(
        value = schoolYear.value,
        onValueChange = { schoolYear.value = it },
        label = { Text("School year") },
        modifier = Modifier.fillMaxWidth()
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        terms.forEach { term ->
            FilterChip(
                selected = normalizeTerm(currentTerm.value) == term,
                onClick = { scope.launch { saveTermSettings(term, repository, currentTerm, currentSchoolYear) } },
                label = { Text(term) }
            )
        }
    }
    // Save sends the trimmed year and is disabled while the field is blank.
    Button(
        onClick = { scope.launch { saveAppSettingsAndOpenAccount(repository, schoolYear.value.trim(), currentTerm.value, screen) } },
        enabled = schoolYear.value.isNotBlank()
    ) { Text("Save") }
}
