/*
 * Keeps the push simulator's form and saved templates in a state flow, and turns each event into
 * new state in a single when-expression. Notifications are posted through the system
 * NotificationManager, and results meant to show once go out on an unbounded effects channel that
 * the screen drains. The default channel is created at construction, so sending works at once with
 * the initial state.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.vm

import android.app.*
import androidx.lifecycle.AndroidViewModel
import com.lordarel.wormaceptor.domain.entities.NotificationPriority
import com.lordarel.wormaceptor.domain.entities.NotificationTemplate
import com.lordarel.wormaceptor.feature.pushsimulator.R
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEffect.*
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEvent.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * These defaults describe an empty form on the channel created in init. ClearForm returns to them
 * but keeps channels and templates.
 */
data class PushSimulatorViewState(
    val title: String = "",
    val body: String = "",
    val channelId: String = "push_simulator",
    val priority: NotificationPriority = NotificationPriority.DEFAULT,
    val actions: List<String> = emptyList(),
    val newActionTitle: String = "",
    val channels: List<String> = emptyList(),
    val templates: List<NotificationTemplate> = emptyList(),
    val showSaveDialog: Boolean = false,
)

sealed interface PushSimulatorViewEvent {
    class UpdateTitle(val value: String) : PushSimulatorViewEvent
    class UpdateBody(val value: String) : PushSimulatorViewEvent
    class UpdateChannelId(val value: String) : PushSimulatorViewEvent
    class UpdatePriority(val value: NotificationPriority) : PushSimulatorViewEvent
    class UpdateNewActionTitle(val value: String) : PushSimulatorViewEvent
    class AddAction(val value: String) : PushSimulatorViewEvent
    class RemoveAction(val value: String) : PushSimulatorViewEvent
    object ClearForm : PushSimulatorViewEvent
    object SendNotification : PushSimulatorViewEvent
    object ShowSaveDialog : PushSimulatorViewEvent
    object DismissSaveDialog : PushSimulatorViewEvent
    class SaveTemplate(val name: String) : PushSimulatorViewEvent
    class LoadTemplate(val template: NotificationTemplate) : PushSimulatorViewEvent
    class SendFromTemplate(val template: NotificationTemplate) : PushSimulatorViewEvent
    class DeleteTemplate(val id: String) : PushSimulatorViewEvent
}

sealed interface PushSimulatorViewEffect {
    object NotificationSent : PushSimulatorViewEffect
    object TemplateSaved : PushSimulatorViewEffect
    object TemplateDeleted : PushSimulatorViewEffect
    class TemplateLoaded(val name: String) : PushSimulatorViewEffect
    class Error(val message: String) : PushSimulatorViewEffect
}

class PushSimulatorViewModel(private val app: Application) : AndroidViewModel(app) {
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    val state = MutableStateFlow(PushSimulatorViewState())
    /**
     * With unlimited capacity, trySend never fails for lack of room, so effects sent before the
     * screen starts collecting wait in the buffer.
     */
    val effects = Channel<PushSimulatorViewEffect>(Channel.UNLIMITED)
    /**
     * Incremented before each notify, so the first post uses 1 and every later post gets a new id
     * rather than replacing the previous notification.
     */
    private var notificationId = 0

    init {
        val name = app.getString(R.string.pushsimulator_title)
        // Creating a channel whose id already exists does not add a second one. The id list is
        // read only here and is not refreshed later.
        manager.createNotificationChannel(NotificationChannel(state.value.channelId, name, NotificationManager.IMPORTANCE_DEFAULT))
        state.value = state.value.copy(channels = manager.notificationChannels.map { it.id })
    }

    fun onEvent(event: PushSimulatorViewEvent) {
        // Every branch is computed from this one snapshot, and its result replaces the whole
        // state. Branches that only send return the snapshot unchanged.
        val s = state.value
        // Builds a template from the snapshot with an empty id and name. SaveTemplate fills both,
        // and sending uses the template as it is.
        fun form() = NotificationTemplate("", "", s.title, s.body, s.channelId, s.priority, s.actions)
        state.value = when (event) {
            is UpdateTitle -> s.copy(title = event.value)
            is UpdateBody -> s.copy(body = event.value)
            is UpdateChannelId -> s.copy(channelId = event.value)
            is UpdatePriority -> s.copy(priority = event.value)
            is UpdateNewActionTitle -> s.copy(newActionTitle = event.value)
            is AddAction -> s.copy(actions = s.actions + event.value, newActionTitle = "")
            is RemoveAction -> s.copy(actions = s.actions - event.value)
            // Also resets showSaveDialog and newActionTitle to their defaults.
            ClearForm -> PushSimulatorViewState(channels = s.channels, templates = s.templates)
            SendNotification -> s.also { send(form()) }
            is SendFromTemplate -> s.also { send(event.template) }
            ShowSaveDialog -> s.copy(showSaveDialog = true)
            DismissSaveDialog -> s.copy(showSaveDialog = false)
            is SaveTemplate -> s.copy(
                templates = s.templates + form().copy(id = "${System.nanoTime()}", name = event.name),
                showSaveDialog = false,
            ).also { effects.trySend(TemplateSaved) }
            is LoadTemplate -> with(event.template) {
                // The effect carrying the template's name is queued before the new state is
                // returned. Loading leaves newActionTitle and templates untouched.
                effects.trySend(TemplateLoaded(name))
                s.copy(title = title, body = body, channelId = channelId, priority = priority, actions = actions)
            }
            is DeleteTemplate -> s.copy(templates = s.templates.filter { it.id != event.id })
                .also { effects.trySend(TemplateDeleted) }
        }
    }

    private fun send(form: NotificationTemplate) {
        // If the channel was deleted outside this screen, an Error effect names its id, and
        // nothing is posted or counted.
        if (manager.getNotificationChannel(form.channelId) == null) {
            effects.trySend(Error(app.getString(R.string.pushsimulator_channel_missing, form.channelId)))
            return
        }
        // Priority is the ordinal minus one. For example, HIGH has ordinal 2, which gives 1, and
        // that equals PRIORITY_HIGH.
        val builder = Notification.Builder(app, form.channelId)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(form.title)
            .setContentText(form.body)
            .setPriority(form.priority.ordinal - 1) // PRIORITY_LOW (-1) to _MAX (2)
        // Each action is built with a null icon and a null intent, so only its title is set.
        form.actions.forEach { builder.addAction(Notification.Action.Builder(null, it, null).build()) }
        manager.notify(++notificationId, builder.build())
        // NotificationSent is queued only after notify returns.
        effects.trySend(NotificationSent)
    }
}
