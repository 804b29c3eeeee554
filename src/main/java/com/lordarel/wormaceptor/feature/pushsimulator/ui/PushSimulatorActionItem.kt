/*
 * Renders the push simulator's send and save buttons as a lazy-list item. Save only dispatches
 * ShowSaveDialog, and whether the state's title is blank is passed to ActionButtonsRow.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEvent
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewState

@Composable
internal fun LazyItemScope.ActionSectionItem(
    onSendClick: () -> Unit,
    onEvent: (PushSimulatorViewEvent) -> Unit,
    state: PushSimulatorViewState,
) {
    // Keyed on onEvent, so the same lambda survives recompositions until the handler changes.
    val onShowSaveDialog = remember(onEvent) {
        {
            onEvent(PushSimulatorViewEvent.ShowSaveDialog)
        }
    }
    ActionButtonsRow(
        onSendClick = onSendClick,
        onSaveClick = onShowSaveDialog,
        isTitleBlank = state.title.isBlank(),
    )
}
