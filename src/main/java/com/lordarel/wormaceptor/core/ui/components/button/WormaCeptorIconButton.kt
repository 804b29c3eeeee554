/*
 * Wraps Material 3 IconButton so callers pass only a click handler and the icon content.
 */
package com.lordarel.wormaceptor.core.ui.components.button

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun WormaCeptorIconButton(onClick: () -> Unit, content: @Composable () -> Unit) =
    IconButton(onClick, content = content)
