/*
 * Hosts the push simulator screen, where an activity sets Compose content that reads the view
 * model's state flow and forwards every user action as a PushSimulatorViewEvent through onEvent.
 * One-shot effects from the view model's channel become snackbars. On API 33 and up, sending first
 * goes through the notification permission request. The form card, button row and templates row
 * take plain values and callbacks, so only the screen touches the view model, and the save dialog
 * follows the showSaveDialog flag in state.
 */
@file:OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)

package com.lordarel.wormaceptor.feature.pushsimulator.ui

import android.Manifest.permission.POST_NOTIFICATIONS
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.viewModels
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lordarel.wormaceptor.core.ui.components.button.WormaCeptorIconButton
import com.lordarel.wormaceptor.domain.entities.NotificationPriority
import com.lordarel.wormaceptor.domain.entities.NotificationTemplate
import com.lordarel.wormaceptor.feature.pushsimulator.R
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEffect.*
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEvent.*
import com.lordarel.wormaceptor.feature.pushsimulator.vm.*
import kotlinx.coroutines.launch

/**
 * Gets the view model through viewModels(), so the view model and its buffered effects survive
 * configuration changes of this activity.
 */
class PushSimulatorActivity : ComponentActivity() {
    private val viewModel: PushSimulatorViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { PushSimulatorScreen(viewModel) }
    }
}

@Composable
internal fun PushSimulatorScreen(viewModel: PushSimulatorViewModel) {
    val state by viewModel.state.collectAsState()
    val onEvent = viewModel::onEvent
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Only the send path launches this. A grant sends the current form, and a denial shows a
    // snackbar instead.
    val permissionLauncher = rememberLauncherForActivityResult(RequestPermission()) { granted ->
        if (granted) onEvent(SendNotification)
        else scope.launch { showPermissionSnackbar(snackbarHostState, context.getString(R.string.pushsimulator_permission_denied)) }
    }
    // Keyed on the view model, so the loop starts once per instance. Iterating the channel
    // suspends between effects, and each effect is received only once, so recomposition does not
    // replay a snackbar.
    LaunchedEffect(viewModel) {
        for (effect in viewModel.effects) when (effect) {
            NotificationSent -> showNotificationSentSnackbar(snackbarHostState, context.getString(R.string.pushsimulator_notification_sent))
            TemplateSaved -> showTemplateSavedSnackbar(snackbarHostState, context.getString(R.string.pushsimulator_template_saved))
            TemplateDeleted -> showTemplateDeletedSnackbar(snackbarHostState, context.getString(R.string.pushsimulator_template_deleted))
            is TemplateLoaded -> showTemplateLoadedSnackbar(snackbarHostState, context, effect)
            is Error -> showErrorSnackbar(snackbarHostState, effect)
        }
    }
    // Once granted, the request answers at once.
    val onSendClick = { if (Build.VERSION.SDK_INT < 33) onEvent(SendNotification) else permissionLauncher.launch(POST_NOTIFICATIONS) }
    Scaffold(
        topBar = { TopAppBar({ Text(stringResource(R.string.pushsimulator_title)) }, actions = { ClearFormButton(onEvent) }) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            item { FormSectionItem(state, onEvent) }
            item { ActionSectionItem(onSendClick, onEvent, state) }
            item { TemplatesSectionItem(state, onEvent) }
        }
    }
    if (state.showSaveDialog) {
        // The name starts empty each time the dialog opens, because leaving composition drops the
        // remembered value. Confirming sends SaveTemplate, which also clears showSaveDialog in the
        // view model.
        var name by remember { mutableStateOf("") }
        // Dismissing goes through DismissSaveDialog. OK accepts any name, blank included.
        AlertDialog(
            { onEvent(DismissSaveDialog) },
            { TextButton({ onEvent(SaveTemplate(name)) }) { Text(stringResource(android.R.string.ok)) } },
            text = { TextField(name, { name = it }, label = { Text(stringResource(R.string.pushsimulator_template_name)) }) },
        )
    }
}

@Composable
internal fun NotificationFormCard(
    state: PushSimulatorViewState,
    channels: List<String>,
    titlePlaceholder: String,
    bodyPlaceholder: String,
    onUpdateTitle: (String) -> Unit,
    onUpdateBody: (String) -> Unit,
    onUpdateChannel: (String) -> Unit,
    onUpdatePriority: (NotificationPriority) -> Unit,
    onUpdateNewActionTitle: (String) -> Unit,
    onAddAction: (String) -> Unit,
    onRemoveAction: (String) -> Unit,
) = Card {
    // Longer input is cut to its first TITLE_MAX_CHARS characters before it reaches the view
    // model.
    TextField(state.title, { onUpdateTitle(it.take(PushSimulatorConstants.TITLE_MAX_CHARS)) }, placeholder = { Text(titlePlaceholder) })
    TextField(state.body, { onUpdateBody(it.take(PushSimulatorConstants.BODY_MAX_CHARS)) }, placeholder = { Text(bodyPlaceholder) })
    FlowRow {
        // A chip is selected when it equals the value in state. Channel chips list the ids read
        // when the view model was created.
        channels.forEach { FilterChip(it == state.channelId, { onUpdateChannel(it) }, { Text(it) }) }
        NotificationPriority.entries.forEach { FilterChip(it == state.priority, { onUpdatePriority(it) }, { Text(it.name) }) }
    }
    // The add icon passes the field's current text. AddAction in the view model appends it and
    // empties this field.
    TextField(state.newActionTitle, onUpdateNewActionTitle, label = { Text(stringResource(R.string.pushsimulator_add_action)) }, trailingIcon = {
        WormaCeptorIconButton({ onAddAction(state.newActionTitle) }) { Icon(Icons.Default.Add, stringResource(R.string.pushsimulator_add_action)) }
    })
    // Chips are never shown selected. A click removes that title, and when there are duplicates
    // only the first match is removed.
    FlowRow { state.actions.forEach { InputChip(false, { onRemoveAction(it) }, { Text(it) }) } }
}

@Composable
internal fun ActionButtonsRow(onSendClick: () -> Unit, onSaveClick: () -> Unit, isTitleBlank: Boolean) = Row {
    // Both buttons stay disabled while isTitleBlank is true.
    Button(onSendClick, enabled = !isTitleBlank) { Text(stringResource(R.string.pushsimulator_send)) }
    Button(onSaveClick, enabled = !isTitleBlank) { Text(stringResource(R.string.pushsimulator_save)) }
}

@Composable
internal fun TemplatesRow(
    templates: List<NotificationTemplate>,
    onLoadTemplate: (NotificationTemplate) -> Unit,
    onSendFromTemplate: (NotificationTemplate) -> Unit,
    onDeleteTemplate: (NotificationTemplate) -> Unit,
) = FlowRow {
    // Each template gets its own row. Tapping the name loads it into the form, the send icon posts
    // it as stored without touching the form, and the delete icon removes it by id.
    templates.forEach {
        Row {
            TextButton({ onLoadTemplate(it) }) { Text(it.name) }
            WormaCeptorIconButton({ onSendFromTemplate(it) }) { Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.pushsimulator_send)) }
            WormaCeptorIconButton({ onDeleteTemplate(it) }) { Icon(Icons.Default.Delete, stringResource(R.string.pushsimulator_delete)) }
        }
    }
}
