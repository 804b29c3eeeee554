/*
 * Renders a clear icon button inside a row that, when tapped, sends the ClearForm event to the
 * caller's event handler.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.lordarel.wormaceptor.core.ui.components.button.WormaCeptorIconButton
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEvent

@Composable
internal fun RowScope.ClearFormButton(onEvent: (PushSimulatorViewEvent) -> Unit) {
    // Remembered with onEvent as key, so the same click lambda survives recompositions and is only
    // rebuilt when a different handler is passed in.
    val onClick =
        remember(onEvent) {
            {
                onEvent(PushSimulatorViewEvent.ClearForm)
            }
        }
    WormaCeptorIconButton(
        onClick = onClick,
        content = {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = null,
            )
        },
    )
}
