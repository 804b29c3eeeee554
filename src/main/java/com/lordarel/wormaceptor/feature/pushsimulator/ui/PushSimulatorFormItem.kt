/*
 * Renders the notification form as a lazy-list item and turns each field edit or action change
 * into its matching PushSimulatorViewEvent for onEvent. The caller's state flows down into
 * NotificationFormCard, and edits flow back up only as events, so this item keeps no state of its
 * own. The card shows new values only once the caller supplies an updated state.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.lordarel.wormaceptor.domain.entities.NotificationPriority
import com.lordarel.wormaceptor.feature.pushsimulator.R
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEvent
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewState

@Composable
internal fun LazyItemScope.FormSectionItem(
    state: PushSimulatorViewState,
    onEvent: (PushSimulatorViewEvent) -> Unit,
) {
    // Placeholders are resolved here because stringResource is itself composable and must be
    // called within composition.
    val titlePlaceholder = stringResource(R.string.pushsimulator_preview_title_placeholder)
    val bodyPlaceholder = stringResource(R.string.pushsimulator_preview_body_placeholder)

    // Each adapter is remembered with onEvent as its key, so NotificationFormCard gets the same
    // lambdas across recompositions and new ones are built only when the handler changes.
    val onUpdateTitle = remember(onEvent) {
        { value: String ->
            onEvent(PushSimulatorViewEvent.UpdateTitle(value))
        }
    }
    val onUpdateBody = remember(onEvent) {
        { value: String ->
            onEvent(PushSimulatorViewEvent.UpdateBody(value))
        }
    }
    val onUpdateChannel = remember(onEvent) {
        { value: String ->
            onEvent(PushSimulatorViewEvent.UpdateChannelId(value))
        }
    }
    val onUpdatePriority = remember(onEvent) {
        { value: NotificationPriority ->
            onEvent(PushSimulatorViewEvent.UpdatePriority(value))
        }
    }
    val onUpdateNewActionTitle = remember(onEvent) {
        { value: String ->
            onEvent(PushSimulatorViewEvent.UpdateNewActionTitle(value))
        }
    }
    val onAddAction = remember(onEvent) {
        { value: String ->
            onEvent(PushSimulatorViewEvent.AddAction(value))
        }
    }
    val onRemoveAction = remember(onEvent) {
        { value: String ->
            onEvent(PushSimulatorViewEvent.RemoveAction(value))
        }
    }

    // state.channels is passed next to the full state, so both arguments always come from the same
    // snapshot.
    NotificationFormCard(
        state = state,
        channels = state.channels,
        titlePlaceholder = titlePlaceholder,
        bodyPlaceholder = bodyPlaceholder,
        onUpdateTitle = onUpdateTitle,
        onUpdateBody = onUpdateBody,
        onUpdateChannel = onUpdateChannel,
        onUpdatePriority = onUpdatePriority,
        onUpdateNewActionTitle = onUpdateNewActionTitle,
        onAddAction = onAddAction,
        onRemoveAction = onRemoveAction,
    )
}
