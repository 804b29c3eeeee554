/*
 * Shows the given permission message in the snackbar host, suspending until it goes away.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun showPermissionSnackbar(
    snackBarHostState: SnackbarHostState,
    message: String,
) {
    snackBarHostState.showSnackbar(message)
}
