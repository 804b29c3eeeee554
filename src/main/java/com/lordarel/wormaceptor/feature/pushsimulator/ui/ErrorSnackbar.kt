/*
 * Shows an Error effect's message in the given snackbar host, suspending until it is dismissed;
 * any other effect subtype makes the cast throw.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.material3.SnackbarHostState

import com.lordarel.wormaceptor.feature.pushsimulator.vm.PushSimulatorViewEffect

internal suspend fun showErrorSnackbar(
    snackBarHostState: SnackbarHostState,
    effect: PushSimulatorViewEffect,
) {
    snackBarHostState.showSnackbar((effect as PushSimulatorViewEffect.Error).message)
}
