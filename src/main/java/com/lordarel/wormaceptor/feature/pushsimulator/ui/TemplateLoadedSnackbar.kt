/*
 * Builds a localized "template loaded" message from the effect's template name and shows it as a
 * snackbar, suspending until dismissed.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lordarel.wormaceptor.feature.pushsimulator.R
import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEffect

internal suspend fun showTemplateLoadedSnackbar(snackBarHostState: SnackbarHostState, context: Context, effect: PushSimulatorViewEffect) {
    // The effect must be TemplateLoaded, or the cast throws; its name fills the string's format
    // argument.
    snackBarHostState.showSnackbar(
        context.getString(
            R.string.pushsimulator_template_loaded,
            (effect as PushSimulatorViewEffect.TemplateLoaded).name,
        ),
    )
}
