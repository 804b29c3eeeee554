/*
 * Renders saved notification templates as a lazy-list item and turns load, send and delete taps on
 * a template into PushSimulatorViewEvents for onEvent. Each callback is remembered with onEvent as
 * its key, so TemplatesRow keeps the same lambdas across recompositions.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lordarel.wormaceptor.domain.entities.NotificationTemplate
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEvent
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewState

@Composable
internal fun LazyItemScope.TemplatesSectionItem(
    state: PushSimulatorViewState,
    onEvent: (PushSimulatorViewEvent) -> Unit,
) {
    val onLoadTemplate = remember(onEvent) {
        { template: NotificationTemplate ->
            onEvent(PushSimulatorViewEvent.LoadTemplate(template))
        }
    }
    val onSendFromTemplate = remember(onEvent) {
        { template: NotificationTemplate ->
            onEvent(PushSimulatorViewEvent.SendFromTemplate(template))
        }
    }
    // Load and send carry the whole template, but deletion sends only template.id, so its handler
    // must identify the template by id alone.
    val onDeleteTemplate = remember(onEvent) {
        { template: NotificationTemplate ->
            onEvent(PushSimulatorViewEvent.DeleteTemplate(template.id))
        }
    }
    TemplatesRow(
        templates = state.templates,
        onLoadTemplate = onLoadTemplate,
        onSendFromTemplate = onSendFromTemplate,
        onDeleteTemplate = onDeleteTemplate,
    )
}
