/*
 * Shows the supplied template-saved text in the snackbar host, suspending until that snackbar is
 * dismissed.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun showTemplateSavedSnackbar(
    snackBarHostState: SnackbarHostState,
    templateSavedMessage: String,
) {
    snackBarHostState.showSnackbar(templateSavedMessage)
}
